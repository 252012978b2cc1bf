package now.getlinked.link.application

import now.getlinked.link.ports.Dialled

/** Hands a [Dialled] through unchanged. */
internal fun PeerLinks.passDialled(dialled: Dialled): Dialled = dialled
