package now.getlinked.tvview.application

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.access.ports.FeatureGate
import now.getlinked.link.domain.Fingerprint
import now.getlinked.store.domain.Capability
import now.getlinked.tvview.domain.TvViewPolicy
import now.getlinked.tvview.domain.TvViewer

/**
 * Wraps a gate for TV view: for a mirror request, when the policy returns a refusal the request is
 * [FeatureGate.refuse]d through the inner gate with that block and not admitted. Every other request
 * passes to the inner gate untouched.
 */
class TvViewGate(
    private val inner: FeatureGate,
    private val viewer: (Fingerprint) -> TvViewer,
    private val allows: (Capability) -> Boolean,
    private val wired: (Fingerprint) -> Boolean = { false },
) : FeatureGate {

    override fun admit(fingerprint: Fingerprint, feature: DeviceFeature): Boolean {
        if (feature == DeviceFeature.Mirror) {
            // Only mirror requests consult the policy. wired defaults to false when no check is
            // supplied.
            TvViewPolicy.refusal(viewer(fingerprint), allows, wired(fingerprint))?.let {
                // A refusal is recorded through the inner gate with the policy's block, and
                // inner.admit is never called for this request.
                inner.refuse(fingerprint, feature, it); return false
            }
        }
        // Other features, and mirrors the policy lets through, still need the inner gate's own
        // decision.
        return inner.admit(fingerprint, feature)
    }

    override fun refuse(fingerprint: Fingerprint, feature: DeviceFeature, block: FeatureBlock) =
        inner.refuse(fingerprint, feature, block)
}
