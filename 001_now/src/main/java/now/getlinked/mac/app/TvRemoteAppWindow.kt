/*
 * Shows the remote window for the TV whose id the presenter has open, sending remote events to
 * that presenter and video view state and events to the optional TV view presenter.
 */
package now.getlinked.mac.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import kotlinx.coroutines.flow.MutableStateFlow
import now.getlinked.designsystem.LinkSizes
import now.getlinked.mac.tvview.presenters.MacTvViewPresenter
import now.getlinked.tvremote.ui.TvRemoteEvent
import now.getlinked.tvremote.ui.TvRemotePresenter
import now.getlinked.tvremote.ui.TvRemoteWindow
import now.getlinked.tvview.ui.TvViewEvent
import now.getlinked.tvview.ui.TvViewUiState

/**
 * A TV's remote window. Rendered only while the presenter has a window open
 * and holds a state for that TV.
 */
@Composable
fun TvRemoteAppWindow(
    presenter: TvRemotePresenter,
    focusRequests: Int,
    tvView: MacTvViewPresenter? = null,
) {
    val openId by presenter.window.collectAsState()
    val states by presenter.states.collectAsState()
    // Without a tvView, a remembered empty map flow is collected instead, so windows[id] is null
    // and the video slot draws nothing.
    val windows by (tvView?.states
        ?: remember { MutableStateFlow<Map<String, TvViewUiState>>(emptyMap()) })
        .collectAsState()
    // No window is composed when no id is open or the open id has no state yet; the three
    // collections above still run on every composition.
    val id = openId ?: return
    val state = states[id] ?: return

    // Event lambdas are remembered per presenter and id, so recompositions reuse them until either
    // changes.
    AppWindow(
        title = state.name,
        size = DpSize(LinkSizes.tvRemoteWindow, Dp.Unspecified),
        focusRequests = focusRequests,
        onCloseRequest = presenter::closeWindow,
    ) { modifier ->
        TvRemoteWindow(
            state = state,
            onEvent = remember(presenter, id) { { event: TvRemoteEvent -> presenter.onEvent(id, event) } },
            modifier = modifier,
            view = windows[id],
            onVideoEvent = remember(tvView, id) { { event: TvViewEvent -> tvView?.onEvent(id, event) } },
            video = { modifier -> tvView?.Video(id, modifier) },
        )
    }
}
