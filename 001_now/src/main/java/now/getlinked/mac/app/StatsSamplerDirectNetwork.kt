package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint
import now.getlinked.nearby.domain.DirectNetwork

/**
 * Supplies a device's current direct network, as the hotspot negotiator
 * reports it, for the stats panel.
 */
internal class StatsSamplerDirectNetwork(private val app: MacApp) : (Fingerprint) -> DirectNetwork? {
    /**
     * Null unless a direct network with the device is up.
     */
    override fun invoke(device: Fingerprint) = app.hotspotNegotiator.network(device)
}
