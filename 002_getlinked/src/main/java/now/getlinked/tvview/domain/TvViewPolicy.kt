/*
 * Decides whether a viewer may view a TV and how the view is offered. refusal returns null when
 * viewing is allowed, and otherwise always returns Unsupported. offer turns shared permissions and
 * the mirror allowance into an offer.
 */
package now.getlinked.tvview.domain

import now.getlinked.access.domain.FeatureBlock
import now.getlinked.devicesharing.domain.TvPerms
import now.getlinked.store.domain.Capability

object TvViewPolicy {

    const val MAX_SIZE = 1920
    const val MAX_FPS = 30
    const val BITRATE = 3_000_000

    fun refusal(
        viewer: TvViewer,
        allows: (Capability) -> Boolean,
        wired: Boolean = false,
    ): FeatureBlock? = when (viewer) {
        is TvViewer.Own -> if (wired || allows(Capability.Mirror)) null else FeatureBlock.Unsupported

        is TvViewer.Guest -> when {
            // A guest needs view permission, ShareDevices from allows and, unless wired, Mirror in
            // its own caps.
            viewer.perms == null || !viewer.perms.view -> FeatureBlock.Unsupported
            !allows(Capability.ShareDevices) -> FeatureBlock.Unsupported
            !wired && Capability.Mirror !in viewer.caps -> FeatureBlock.Unsupported
            else -> null
        }
    }

    fun offer(
        shared: TvPerms?,
        allowsMirror: Boolean,
        offered: Boolean? = null,
    ): TvViewOffer {
        // A null offered falls through. Without shared perms the result depends only on
        // allowsMirror, so false gives NeedsPro.
        if (offered == false) return TvViewOffer.Hidden
        if (shared != null) {
            if (!shared.view) return TvViewOffer.Hidden
            return if (allowsMirror) TvViewOffer.Available else TvViewOffer.NeedsPro
        }
        return if (allowsMirror) TvViewOffer.Available else TvViewOffer.NeedsPro
    }
}
