/*
 * Chooses how to open a lease: fingerprints known as Mac peers go through peerLinks, and all
 * others through deviceReach.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkLease
import now.getlinked.link.domain.Reach

internal class PeerUseLookup(private val app: MacApp) {

    suspend operator fun invoke(device: Fingerprint): Reach<LinkLease> {
        // A fingerprint missing from linkPeers.peers gives null, and == true turns that into
        // false, so such devices go to deviceReach.
        val isMac: Boolean =
            app.linkPeers.peers.firstOrNull { peer -> peer.fingerprint == device }?.isMac == true

        return if (isMac) app.peerLinks.open(device) else app.deviceReach.open(device)
    }
}
