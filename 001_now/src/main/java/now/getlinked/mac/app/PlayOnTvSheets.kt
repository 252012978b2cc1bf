package now.getlinked.mac.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import now.getlinked.tvplay.ui.PlayOnTvEvent
import now.getlinked.tvplay.ui.PlayOnTvSheet
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.tvplay_title

import org.jetbrains.compose.resources.stringResource

private val SheetWindowSize = DpSize(440.dp, Dp.Unspecified)

/**
 * Draws the presenter's [PlayOnTvSheet] in its own window whenever the presenter's sheet signal
 * is set; closing the window dismisses the sheet. No-op when idle.
 */
@Composable
fun PlayOnTvSheets(app: MacApp) {
    // Returning early drops the window from composition, so it closes as soon as the sheet signal
    // clears.
    val presenter = app.playOnTv.sheet.collectAsState().value ?: return
    val state by presenter.state.collectAsState()
    // Both callbacks are remembered per presenter, so recomposition reuses the same lambdas and a
    // replaced presenter gets callbacks bound to itself.
    AppWindow(
        title = stringResource(Res.string.tvplay_title),
        size = SheetWindowSize,
        0,
        onCloseRequest = remember(presenter) { { presenter.onEvent(PlayOnTvEvent.Dismiss) } },
    ) { modifier ->
        PlayOnTvSheet(state = state, onEvent = remember(presenter) { presenter::onEvent }, modifier = modifier)
    }
}
