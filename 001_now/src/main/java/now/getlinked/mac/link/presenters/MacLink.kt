/*
 * Extends PhoneLink with a mirrored notification list and with battery, network and hotspot-role
 * streams keyed by device fingerprint. It also adds two commands that act on one device by
 * fingerprint.
 */
package now.getlinked.mac.link.presenters

import kotlinx.coroutines.flow.StateFlow

import now.getlinked.battery.domain.Battery
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.HotspotRole
import now.getlinked.link.domain.LinkNetwork
import now.getlinked.notifications.domain.MirroredNotification
import now.getlinked.notifications.ports.PhoneLink

interface MacLink : PhoneLink {
    val notifications: StateFlow<List<MirroredNotification>>
    val batteries: StateFlow<Map<Fingerprint, Battery>>
    val networks: StateFlow<Map<Fingerprint, LinkNetwork>>
    val hotspots: StateFlow<Map<Fingerprint, HotspotRole>>

    fun forget(fingerprint: Fingerprint)
    fun showScreen(fingerprint: Fingerprint)
}
