package now.getlinked.access.application

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.access.ports.AccessPolicy

/**
 * Wraps [policy] and exposes only the given [features]: blocks of other features are left out and enabling them is
 * ignored.
 */
class OnlyFeatures(
    private val policy: AccessPolicy,
    private val features: Set<DeviceFeature>,
) : AccessPolicy {

    override fun blocks(): Map<DeviceFeature, FeatureBlock> {
        // Features missing from the wrapped policy stay missing.
        return policy.blocks().filterKeys(features::contains)
    }

    override fun enable(feature: DeviceFeature) {
        // Enabling a feature outside the set does nothing.
        if (feature in features) policy.enable(feature)
    }
}
