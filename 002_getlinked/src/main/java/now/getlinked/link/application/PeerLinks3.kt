/*
 * Gives PeerLinks a remote-defers check that answers false for every fingerprint.
 */
package now.getlinked.link.application

import now.getlinked.link.domain.Fingerprint

internal val PeerLinks.remoteDefers: (Fingerprint) -> Boolean get() = { false }
