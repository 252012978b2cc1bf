package now.getlinked.mac.app

import now.getlinked.access.application.FeatureAccessState
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.access.domain.FeatureNeeds
import now.getlinked.devicesharing.domain.ShareFeature
import now.getlinked.link.domain.Fingerprint

/**
 * Asks the device for the first feature whose missing permission is one the share needs; does
 * nothing when no such feature is known.
 */
class ShareBlockAsk(
    private val states: Map<Fingerprint, Map<DeviceFeature, FeatureAccessState>>,
    private val app: MacApp,
) : (Fingerprint, ShareFeature) -> Unit {

    /**
     * Only NeedsPermission blocks can match. If several match, the first in the map's order is
     * asked.
     */
    override fun invoke(device: Fingerprint, share: ShareFeature) {
        val needs = FeatureNeeds.deviceNeeds(share)
        // An unknown device, or no matching feature, returns here without asking.
        val feature = states[device]?.entries
            ?.firstOrNull { (it.value.block as? FeatureBlock.NeedsPermission)?.permission?.let(FeatureNeeds::of) in needs }
            ?.key
            ?: return
        app.link.access.ask(device, feature)
    }
}
