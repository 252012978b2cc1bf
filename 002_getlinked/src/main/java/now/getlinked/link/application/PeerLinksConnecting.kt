package now.getlinked.link.application

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.Dialled

/** The dial itself, over the transport, relayed if the dial asks for it. */
internal suspend fun PeerLinks.connecting(fingerprint: Fingerprint, byUser: Boolean, dial: PeerLinks.Dial): Dialled =
    transport.connect(fingerprint, byUser, dial.relay)
