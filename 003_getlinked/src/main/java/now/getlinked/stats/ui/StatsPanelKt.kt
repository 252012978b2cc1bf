package now.getlinked.stats.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.TonalPanel

// Fixed width of the stats panel.
private val StatsMenuWidth = 340.dp

/**
 * Side panel that draws the stats inside a tonal panel with card shape.
 *
 * @param state The stats panel state.
 * @param onEvent Called for StatsPanelEvents.
 * @param modifier Modifier applied to the panel.
 */
@Composable
fun StatsPanel(
    state: StatsPanelUiState,
    onEvent: (StatsPanelEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Width is chained after the caller's modifier, so any size the caller sets constrains this
    // fixed width first; s2 spacing goes between each child of the panel.
    TonalPanel(
        modifier = modifier.width(StatsMenuWidth),
        shape = LinkTheme.shapes.card,
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
    }
}
