package now.getlinked.designsystem.components

import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSizes

/**
 * The constructor is private, so every layout is one of the companion's presets.
 */
data class DevicePageLayout private constructor(
    val maxWidth: Dp,
    val margin: Dp,
    val columns: Int,
    val hero: HeroArrangement,
    val tv: Boolean = false,
) {
    /** The column content width that [maxWidth] and [margin] leave out of this much space, never below a hairline. */
    fun containerWidth(available: Dp): Dp = minOf(available - margin * 2, maxWidth).coerceAtLeast(Dp.Hairline)

    companion object {
        /** The Mac desktop layout, unconstrained in width. */
        val mac =
            DevicePageLayout(
                maxWidth = Dp.Infinity,
                margin = Dp.Hairline,
                columns = 3,
                hero = HeroArrangement.Beside,
            )

        /** The layout for the viewer's width, or the TV layout with its overscan margins when [tv] is set. */
        fun of(
            viewerWidth: Dp,
            tv: Boolean = false,
        ): DevicePageLayout = if (tv) {
            // TV is checked first, so viewerWidth is ignored whenever tv is set.
            DevicePageLayout(
                maxWidth = LinkSizes.devicePageExpandedMax,
                margin = LinkSizes.tvOverscanSide,
                columns = 4,
                hero = HeroArrangement.OneLine,
                tv = true,
            )
        } else {
            // Breakpoints are tested in ascending order, so each branch only sees widths at or
            // above the previous bound.
            when {
                // Below MediumMin, the width is capped only by the compact margins.
                viewerWidth < WidthClass.MediumMin ->
                    DevicePageLayout(
                        maxWidth = Dp.Infinity,
                        margin = LinkSizes.devicePageMarginCompact,
                        columns = 2,
                        hero = HeroArrangement.Stacked,
                    )

                viewerWidth < WidthClass.ExpandedMin ->
                    DevicePageLayout(
                        maxWidth = LinkSizes.devicePageMediumMax,
                        margin = LinkSizes.devicePageMarginWide,
                        columns = 3,
                        hero = HeroArrangement.Beside,
                    )

                else ->
                    DevicePageLayout(
                        maxWidth = LinkSizes.devicePageExpandedMax,
                        margin = LinkSizes.devicePageMarginWide,
                        columns = 4,
                        hero = HeroArrangement.OneLine,
                    )
            }
        }
    }
}
