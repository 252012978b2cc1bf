package now.getlinked.devicesharing.ui

import now.getlinked.devicesharing.domain.ShareFeature
import now.getlinked.link.domain.Fingerprint

// A peer device's share switches, with the reason each one is blocked, if any.
class SwitchBlocks(
    private val device: Fingerprint?,
    private val blocks: ShareBlocks,
) {

    // Blocks for this device, looked up once; empty when there is no device.
    private val blocked: Map<ShareFeature, ShareBlock> = device?.let { blocks.of(it) } ?: emptyMap()

    /**
     * Null when the feature isn't blocked for this device or there is no device.
     */
    fun of(feature: ShareFeature): ShareBlock? = blocked[feature]

    fun allow(feature: ShareFeature) {
        // With no device, nothing is allowed.
        val fp = device ?: return
        blocks.allow(fp, feature)
    }
}
