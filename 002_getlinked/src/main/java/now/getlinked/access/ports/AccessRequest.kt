package now.getlinked.access.ports

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.link.domain.Fingerprint

/** One enable-on-demand ask on its way to the phone. */
data class AccessRequest(
    val id: Int,
    val mac: Fingerprint,
    val macName: String,
    val feature: DeviceFeature,
    val block: FeatureBlock,
)
