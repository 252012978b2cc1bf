/*
 * Wraps a feature policy so the show-on-TV flow can override it for specific peers, consulting the
 * two predicates before delegating.
 */
package now.getlinked.screen.application

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.access.ports.FeatureGate
import now.getlinked.link.domain.Fingerprint

/**
 * The feature policy as show-on-TV adjusts it:
 *
 *  * a peer holding a live offer is admitted for mirroring;
 *  * a peer we are sharing our screen with is refused every feature, as unsupported;
 *  * everything else is the wrapped policy, unchanged.
 */
class ShowOnTvGate(
    private val inner: FeatureGate,
    /** Holds a live offer. */
    private val offered: (Fingerprint) -> Boolean,
    /** We are sharing our screen with this peer. */
    private val shared: (Fingerprint) -> Boolean,
) : FeatureGate {
    override fun admit(mac: Fingerprint, feature: DeviceFeature): Boolean = when {
        // Checked first, so a peer with a pending offer gets Mirror even if it is also in the
        // shared set.
        feature == DeviceFeature.Mirror && offered(mac) -> true
        shared(mac) -> {
            // The refusal is recorded through the wrapped gate as Unsupported before the feature
            // is denied.
            inner.refuse(mac, feature, FeatureBlock.Unsupported)
            false
        }
        else -> inner.admit(mac, feature)
    }

    override fun refuse(mac: Fingerprint, feature: DeviceFeature, block: FeatureBlock) {
        inner.refuse(mac, feature, block)
    }
}
