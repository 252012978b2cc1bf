/*
 * Records a peer seen nearby, with its signal strength and sighting time.
 */
package now.getlinked.nearby.domain

import now.getlinked.link.domain.Fingerprint

data class NearbyPeer(val fingerprint: Fingerprint, val rssi: Int, val seenAtMs: Long)
