/*
 * Shows the stats popover at an anchor point and records a "stats" screen view when it enters
 * composition. It renders the presenter's state in StatsPanel inside MenuBarPanelWindow and turns
 * Cmd+comma into an OpenSettings event.
 */
package now.getlinked.mac.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import java.awt.Point

import now.getlinked.mac.stats.presenters.StatsPresenter
import now.getlinked.stats.ui.StatsPanel
import now.getlinked.stats.ui.StatsPanelEvent
import now.getlinked.telemetry.application.Telemetry

/**
 * Fixed width handed to MenuBarPanelWindow.
 */
private const val PANEL_WIDTH = 340

/**
 * The menu-bar stats popover. Runs screen tracking, listens for Cmd+, to open Settings, and
 * wraps the shared [StatsPanel] in a [MenuBarPanelWindow].
 */
@Composable
fun StatsWindow(
    anchor: Point,
    presenter: StatsPresenter,
    onEvent: (StatsPanelEvent) -> Unit,
    onClose: () -> Unit
) {
    LaunchedEffect(Unit) { Telemetry.screen("stats") }
    // Recomposes the panel whenever the presenter's state flow emits.
    val state by presenter.state.collectAsState()
    // Rebuilt only when onEvent changes, so the window keeps the same handler across
    // recompositions.
    val keyHandler = remember(onEvent) {
        {  event: KeyEvent ->
            val opensSettings = event.type == KeyEventType.KeyDown && event.isMetaPressed && event.key == Key.Comma
            if (opensSettings) onEvent(StatsPanelEvent.OpenSettings)
            // True only for a Cmd+comma key-down, marking it consumed; other keys return false.
            opensSettings
        }
    }
    MenuBarPanelWindow(anchor, PANEL_WIDTH, onClose, keyHandler) { modifier ->
        StatsPanel(state, onEvent, modifier)
    }
}
