package now.getlinked.link.ui

import androidx.compose.ui.unit.Density
import now.getlinked.designsystem.LinkSizes
import kotlin.math.roundToInt

/** One laid-out carousel row: the card count and width plus the per-card sizes derived from them. */
internal class CarouselRow(val count: Int, val width: Float, density: Density) {
    /**
     * Sliver and gap are converted to pixels once here, so step, fling, narrowest and slots all
     * work in the same pixel units.
     */
    val sliver = with(density) { LinkSizes.carouselSliver.toPx() }
    val gap = with(density) { LinkSizes.carouselGap.toPx() }

    /** Distance between neighbouring cards: the first card's width plus the gap, never below 1. */
    val step = (carouselHeroWidth(0, count, width, sliver, gap) + gap).coerceAtLeast(1f)

    /** The carousel fling distance expressed in position units (cards) rather than pixels. */
    val fling = with(density) { LinkSizes.carouselFling.toPx() } / step

    /** The narrowest any card gets anywhere along the row; the full width when there are no cards. */
    val narrowest = (0 until count).minOfOrNull { carouselHeroWidth(it, count, width, sliver, gap) }
        ?.roundToInt() ?: width.roundToInt()

    fun slots(position: Float) = carouselLayout(count, position, width, sliver, gap)
    /**
     * Rounded to whole pixels, like narrowest; slots keeps fractional positions.
     */
    fun heroWidth(index: Int) = carouselHeroWidth(index, count, width, sliver, gap).roundToInt()
}
