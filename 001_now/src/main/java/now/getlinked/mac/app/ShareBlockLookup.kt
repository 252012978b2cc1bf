package now.getlinked.mac.app

import now.getlinked.access.application.FeatureAccessState
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureNeeds
import now.getlinked.devicesharing.domain.ShareFeature
import now.getlinked.devicesharing.ui.ShareBlock
import now.getlinked.link.domain.Fingerprint

/**
 * Per fingerprint, the share features blocked by the permissions the device's feature states are
 * missing, each with the blocking permission and the device's name.
 */
class ShareBlockLookup(
    private val states: Map<Fingerprint, Map<DeviceFeature, FeatureAccessState>>,
    private val app: MacApp,
) : (Fingerprint) -> Map<ShareFeature, ShareBlock> {

    /**
     * An unknown fingerprint gives an empty block list. deviceName is called once for each blocked
     * feature.
     */
    override fun invoke(device: Fingerprint): Map<ShareFeature, ShareBlock> =
        FeatureNeeds.blockedShares(FeatureNeeds.missing(states[device]?.values.orEmpty().map { it.block }))
            .mapValues { ShareBlock(it.value, app.deviceName(device)) }
}
