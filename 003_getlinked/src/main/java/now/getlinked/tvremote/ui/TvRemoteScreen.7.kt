package now.getlinked.tvremote.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.screen.ui.ShowOnTvCard
import now.getlinked.screen.ui.ShowOnTvUi
import now.getlinked.tvview.ui.TvViewPanel
import now.getlinked.tvview.ui.TvViewUiState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.tv_remote_apps
import now.getlinked.ui.resources.tv_remote_edit
import now.getlinked.ui.resources.tv_remote_edit_done
import org.jetbrains.compose.resources.stringResource

// Grid item, header and sheet helpers used by the TV remote screen:
// the show-on-TV card, the apps header with its edit toggle, the view slot and the sheet drag state.
@Composable
private fun LazyGridItemScope.showOnTvItem(state: TvRemoteUiState, show: ShowOnTvUi, onShowOnTv: (ShowOnTvUi) -> Unit) {
    ShowOnTvCard(state.name, show, onShowOnTv, connected = state.connected)
}

/**
 * Two cells wide. It fills a row only when the grid has two columns.
 */
private fun LazyGridItemSpanScope.showOnTvSpan(): GridItemSpan = GridItemSpan(2)

@Composable
private fun LazyGridItemScope.tvRemoteAppsHeader(state: TvRemoteUiState, onEvent: (TvRemoteEvent) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(Res.string.tv_remote_apps),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.titleMedium,
        )
        // With no apps the toggle is not shown, so this header cannot change the editing flag
        // then.
        if (state.apps.isNotEmpty()) {
            PillButton(
                text = stringResource(
                    if (state.editing) Res.string.tv_remote_edit_done else Res.string.tv_remote_edit,
                ),
                onClick = { onEvent(TvRemoteEvent.Editing(!state.editing)) },
                style = PillStyle.Quiet,
                density = LinkTheme.density.smallControl,
            )
        }
    }
}

private fun LazyGridItemSpanScope.appsHeaderSpan(): GridItemSpan = GridItemSpan(2)

/**
 * Grid key, so item state follows each app when the list reorders. Lazy grids require unique keys,
 * so two apps with the same id fail at layout.
 */
private fun appKey(app: TvRemoteApp): Any = app.id

private fun setOpen(open: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
    open.value = value
}

@Composable
private fun tvRemoteViewSlot(
    view: TvViewUiState?,
    onView: (TvViewUiState) -> Unit,
    viewVideo: @Composable (Modifier) -> Unit,
) {
    // A null view draws nothing and takes no space.
    if (view != null) {
        TvViewPanel(view, onView, viewVideo = viewVideo, modifier = Modifier.fillMaxWidth())
    }
}

private fun sheetDragged(dragged: MutableState<Float>): Float = dragged.value

private fun setSheetDragged(dragged: MutableState<Float>, value: Float) { dragged.value = value }

/**
 * Accumulates without clamping: 10f then a delta of -4f leaves 6f.
 */
private fun addSheetDrag(dragged: MutableState<Float>, delta: Float) {
    setSheetDragged(dragged, sheetDragged(dragged) + delta)
}
