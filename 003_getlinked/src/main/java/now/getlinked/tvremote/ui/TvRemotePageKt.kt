package now.getlinked.tvremote.ui

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.tvview.ui.TvViewEvent
import now.getlinked.tvview.ui.TvViewPanel
import now.getlinked.tvview.ui.TvViewUiState

// Remote window: key handling, optional TV view panel and cards; takes focus on first composition.
@Composable
fun TvRemoteWindow(
    state: TvRemoteUiState,
    onEvent: (TvRemoteEvent) -> Unit,
    modifier: Modifier = Modifier,
    view: TvViewUiState? = null,
    onView: (TvViewEvent) -> Unit = {},
    viewVideo: @Composable (Modifier) -> Unit = {},
) {
    val focusRequester = remember { FocusRequester() }
    // Padding comes after verticalScroll, so it scrolls with the cards. The key lambda is
    // remembered per onEvent, so it is rebuilt only when onEvent changes.
    Column(
        modifier = modifier
            .width(LinkSizes.tvRemoteWindow) // Perfekte feste Breite für TV
            .focusRequester(focusRequester)
            .focusable()
            .tvRemoteKeys(
                enabled = state.connected,
                onKey = remember(onEvent) { { key -> onEvent(TvRemoteEvent.Key(key)) } },
            )
            .verticalScroll(rememberScrollState())
            .padding(LinkTheme.spacing.s3), // Standard-Innenabstand
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3), // Abstand zwischen den Kacheln
        horizontalAlignment = Alignment.Start,
    ) {
        // When view is null the panel is left out, and both cards still show.
        if (view != null) {
            TvViewPanel(
                state = view,
                onEvent = onView,
                modifier = Modifier.fillMaxWidth(),
                videoContent = viewVideo,
            )
        }
        TvRemoteCard(
            state = state,
            onEvent = onEvent,
        )
        TvAppsCarouselCard(
            state = state,
            onEvent = onEvent,
        )
    }
    // Runs once when the window enters composition; requestFocus only works because the Column
    // already carries this focusRequester and focusable(), and without focus the key handler never
    // sees key events.
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
}
