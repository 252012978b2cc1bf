/*
 * Implements the PeerWake port by asking Firebase signaling to wake the given peer, returning the
 * signaling call's Boolean result as is.
 */
package now.getlinked.mac.app

import now.getlinked.account.application.FirebaseSignaling
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.PeerWake

internal class PeerLinksWake(private val signaling: FirebaseSignaling) : PeerWake {

    override fun wake(peer: Fingerprint): Boolean = signaling.wake(peer)
}
