package now.getlinked.store.application

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.access.ports.FeatureGate
import now.getlinked.link.domain.Fingerprint
import now.getlinked.store.domain.Capability

/**
 * The paywall wired into the feature gate: a paid feature is checked
 * against the guest decision, or else the plan, before the inner gate
 * sees it. Features in [freeWired] stay open over a wired link.
 */
class PlanGate(
    private val inner: FeatureGate,
    private val allows: (Capability) -> Boolean,
    private val wired: (Fingerprint) -> Boolean = { false },
    private val guest: (Fingerprint, Capability) -> Boolean? = { _, _ -> null }
) : FeatureGate {
    override fun admit(
        mac: Fingerprint,
        feature: DeviceFeature
    ): Boolean {
        // Free features have no capability, skip the paywall and go straight to the inner gate.
        capabilityOf(feature)?.let { needed ->
            val decided = guest(mac, needed)
            // A non-null guest decision overrides the plan both ways: it can admit without the
            // plan or refuse despite it.
            val pass = if (decided != null) decided else allows(needed)
            // Refused only when nothing passed it and it is not a free-wired feature on a wired
            // link.
            if (!pass && (feature !in freeWired || !wired(mac))) {
                // The inner gate records the refusal as Unsupported before false is returned.
                inner.refuse(mac, feature, FeatureBlock.Unsupported)
                return false
            }
        }
        // Passing the paywall does not admit by itself; the inner gate still decides.
        return inner.admit(mac, feature)
    }

    override fun refuse(
        mac: Fingerprint,
        feature: DeviceFeature,
        block: FeatureBlock
    ) {
        inner.refuse(mac, feature, block)
    }

    companion object {
        /**
         * Paid features that are still admitted without the plan when
         * the device is on a wired link.
         */
        val freeWired: Set<DeviceFeature> = setOf(DeviceFeature.Mirror)

        /**
         * The capability behind each paid feature; null for the free
         * ones.
         */
        fun capabilityOf(feature: DeviceFeature): Capability? =
            when (feature) {
                DeviceFeature.Extend -> Capability.Extend
                DeviceFeature.Mirror -> Capability.Mirror
                DeviceFeature.Calls -> Capability.Calls
                DeviceFeature.DoNotDisturb -> Capability.Dnd
                DeviceFeature.Camera -> Capability.Cameras
                DeviceFeature.Files,
                DeviceFeature.Notifications,
                DeviceFeature.Clipboard,
                DeviceFeature.Input,
                DeviceFeature.Media,
                DeviceFeature.MediaOutputs -> null
            }
    }
}
