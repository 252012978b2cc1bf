/*
 * Draws one rounded box per page in a centered row. The box at index current animates to the wider
 * pill size and the primary color, while the others animate back to the dot size and the neutral
 * stroke color. The row reports label as its accessibility state description.
 */
package now.getlinked.designsystem.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme

/**
 * Token-built pager dots. The current page stretches into a pill while the rest stay neutral.
 */
@Composable
fun PagerDots(
    count: Int,
    current: Int,
    label: String,
    modifier: Modifier = Modifier,
) {
    // Fewer than two pages draws nothing.
    if (count < 2) return
    Row(
        modifier = modifier.semantics { stateDescription = label },
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1_5, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (page in 0 until count) {
            // A current outside 0 until count leaves every dot unselected.
            val selected = page == current
            val width by animateDpAsState(if (selected) LinkSizes.pagerDotCurrent else LinkSizes.pagerDot)
            val color by animateColorAsState(
                if (selected) LinkTheme.colors.primary else LinkTheme.colors.strokeStrong,
            )
            // Height stays at the dot size, so clipping the wider selected box to a circle gives
            // it round ends.
            Box(Modifier.size(width = width, height = LinkSizes.pagerDot).clip(CircleShape).background(color))
        }
    }
}
