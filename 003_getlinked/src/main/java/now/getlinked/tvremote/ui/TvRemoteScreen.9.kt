package now.getlinked.tvremote.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.screen.ui.ShowOnTvUi
import now.getlinked.tvview.ui.TvViewUiState

@Composable
private fun FlowRowScope.TvRemoteSheetPlayRow(
    state: TvRemoteUiState,
    press: (TvRemoteEvent) -> Unit,
    onEvent: (TvRemoteEvent) -> Unit,
) {
    // Seek keys send through press and the play button through onEvent, so the two callbacks may
    // route events differently.
    TvSeekKeys(state.connected, press)
    // The play-on-TV button is dropped entirely when canPlay is false, while the seek keys always
    // show.
    if (state.canPlay) {
        TvPlayOnTvButton(state.connected, onEvent)
    }
}

@Composable
private fun SheetHandleSpacer(spacing: LinkSpacing) {

    Spacer(
        Modifier.width(spacing.s8),
    )
}

@Composable
private fun ScreenPreviewContent(
    state: TvRemoteUiState,
    expanded: Boolean,
    view: TvViewUiState,
) {
    Wallpaper(
        modifier = Modifier.size(LinkSizes.tvRemotePhonePreview),
        content = {
            // Previews only render, so the handlers do nothing.
            TvRemoteScreen(
                state,
                onEvent = {},
                onBack = {},
                expandedTabletLayout = expanded,
                tvView = view,
            ) {}
        },
    )
}

@Composable
private fun BoxScope.TvRemoteOnContent(
    showOnTv: ShowOnTvUi,
    expanded: Boolean,
    view: TvViewUiState,
) {
    // Only showOnTv differs from the sample state, so each call shows one ShowOnTvUi case against
    // otherwise identical content.
    TvRemoteScreen(
        sampleTvRemote().copy(showOnTv = showOnTv),
        onEvent = {},
        onBack = {},
        expandedTabletLayout = expanded,
        tvView = view,
    ) {}
}
