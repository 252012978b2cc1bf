package now.getlinked.access.ports

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock

/**
 * What is blocked, and enabling features from this device.
 */
interface AccessPolicy {
    /**
     * Each entry gives the reason its feature is currently blocked.
     */
    fun blocks(): Map<DeviceFeature, FeatureBlock>

    fun enable(feature: DeviceFeature)
}
