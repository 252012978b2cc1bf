package now.getlinked.tvremote.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.tvremote.domain.TvKey
import now.getlinked.tvview.domain.TvViewPhase
import now.getlinked.tvview.ui.TvViewUiState
import now.getlinked.tvview.ui.sampleTvView
import org.jetbrains.compose.ui.tooling.preview.Preview

@Composable
private fun TvRemoteCard(
    state: TvRemoteUiState,
    onEvent: (TvRemoteEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // Keyed on onEvent so the same press lambda is reused across recompositions and is rebuilt
    // only when the handler changes.
    val press = remember(onEvent) { { key: TvKey -> onEvent(TvRemoteEvent.Press(key)) } }
    TvCard(modifier) {
        tvRemoteCardContent(state, onEvent, spacing, press, this)
    }
}

/** Launcher tiles for the TV's apps. */
@Composable
private fun TvAppsCard(
    state: TvRemoteUiState,
    onEvent: (TvRemoteEvent) -> Unit,
    modifier: Modifier = Modifier,
    columns: Int = 3,
) {
    val spacing = LinkTheme.spacing
    TvCard(modifier) {
        tvAppsCardContent(state, spacing, columns, onEvent, this)
    }
}

/** One row that scrolls sideways, two tiles per page. */
@Composable
private fun TvAppsCarouselCard(
    state: TvRemoteUiState,
    onEvent: (TvRemoteEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    val scroll = rememberScrollState()
    // This scope is cancelled when the card leaves composition, so any scroll launched from it
    // stops with the card.
    val scope = rememberCoroutineScope()
    // One page = two tiles with their gaps, in px.
    val step = with(LocalDensity.current) { (LinkSizes.tvAppCarouselTile + spacing.s2).toPx() * 2 }
    TvCard(modifier) {
        tvAppsCarouselContent(spacing, state, scroll, onEvent, scope, step, this)
    }
}

@Composable
private fun TvCard(
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val spacing = LinkTheme.spacing
    TonalCard(modifier, CardTone.Flat) {
        tvCardContent(spacing, content, this)
    }
}

// Local Wi-Fi connection shown in the previews.
private val HomeWifi = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local)

@Composable
internal fun PagePreview(
    state: TvRemoteUiState,
    view: TvViewUiState? = null,
) {
    LinkTheme(LinkDensity.Pointer) {
        pagePreviewContent(state, view)
    }
}

@Preview
@Composable
private fun TvRemotePageSeeTheTvPreview() {
    // The sample state gets a local Wi-Fi connection and a 1920×1080 view that is being watched,
    // so the preview shows the connected, viewing layout.
    PagePreview(
        sampleTvRemote().copy(connection = HomeWifi),
        view = sampleTvView(
            TvViewPhase.Showing(1920, 1080),
            viewing = true,
        ),
    )
}
