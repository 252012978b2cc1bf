package now.getlinked.remote.ui

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.remote.domain.RemoteDisplay

// Members used here and declared elsewhere in the file:
//   fun DisplayTile(display: RemoteDisplay, width: Dp, height: Dp, selected: Boolean, onClick: () -> Unit)

@Composable
internal fun DisplayChooser(displays: List<RemoteDisplay>, shown: Int, onChoose: (Int) -> Unit) {
    TonalPanel(shape = LinkTheme.shapes.lg, contentPadding = PaddingValues(LinkSpacing.s2)) {
        DisplayTiles(displays, shown, onChoose)
    }
}

@Composable
fun DisplayTiles(displays: List<RemoteDisplay>, shown: Int, onChoose: (Int) -> Unit) {
    val tile = LinkSizes.remoteDisplayTile
    // displays must not be empty, because maxOf throws on an empty list. Widest and tallest may
    // come from different displays: 1920x1080 and 1280x1440 give 1920 and 1440.
    val widest = displays.maxOf { it.outline().width }
    val tallest = displays.maxOf { it.outline().height }
    // Scale every display by the same factor so the largest one fits the tile.
    val scale = minOf(tile.width.value / widest, tile.height.value / tallest)
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .selectableGroup()
            .padding(horizontal = LinkSpacing.s1, vertical = LinkSpacing.s1),
        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s2),
        verticalAlignment = Alignment.Bottom,
    ) {
        // Selection is by list position, so a shown value outside the indices marks no tile.
        displays.forEachIndexed { index, display ->
            val displayOutline = display.outline()
            // Each side is floored at LinkSpacing.s8, so a tiny display still gets a visible tile,
            // even at the cost of its proportions.
            DisplayTile(
                display = display,
                width = (displayOutline.width * scale).dp.coerceAtLeast(LinkSpacing.s8),
                height = (displayOutline.height * scale).dp.coerceAtLeast(LinkSpacing.s8),
                selected = index == shown,
                onClick = remember(onChoose, index) { { onChoose(index) } },
            )
        }
    }
}

/**
 * A display with a zero or negative side falls back to a 16x10 outline, so the scale never divides
 * by zero.
 */
private fun RemoteDisplay.outline() = if (pointWidth > 0 && pointHeight > 0) Size(pointWidth.toFloat(), pointHeight.toFloat()) else Size(16f, 10f)
