package now.getlinked.access.ports

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.link.domain.Fingerprint

/** Consults device access before a feature is used, and refuses when it is blocked. */
interface FeatureGate {
    /** Whether the Mac may use the feature. */
    fun admit(mac: Fingerprint, feature: DeviceFeature): Boolean

    /** Turn the Mac away for the given block. */
    fun refuse(mac: Fingerprint, feature: DeviceFeature, block: FeatureBlock)

    companion object {
        /** Nothing is blocked: admits everything and refuses nothing. */
        val OPEN: FeatureGate = object : FeatureGate {
            // Always true, so callers never reach refuse through this gate.
            override fun admit(mac: Fingerprint, feature: DeviceFeature): Boolean = true

            // Empty because admit never turns a Mac away.
            override fun refuse(mac: Fingerprint, feature: DeviceFeature, block: FeatureBlock) {}
        }
    }
}
