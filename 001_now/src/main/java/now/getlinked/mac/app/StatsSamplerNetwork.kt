package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkNetwork

/**
 * Supplies a device's current link network for the stats panel; null when
 * none is known for the device.
 */
internal class StatsSamplerNetwork(private val app: MacApp) : (Fingerprint) -> LinkNetwork? {
    /**
     * Reads the current map snapshot; a device with no entry yields null.
     */
    override fun invoke(device: Fingerprint) = app.link.networks.value[device]
}
