package now.getlinked.tvremote.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.previewPhotoUrl
import now.getlinked.screen.ui.ShowOnTvPhase
import now.getlinked.screen.ui.ShowOnTvUi
import now.getlinked.tvview.ui.TvViewUiState
import org.jetbrains.compose.ui.tooling.preview.Preview

// region Previews

@Preview
@Composable
private fun TvRemoteScreenTurningOnPreview() {
    // Waking with a null poweredOn previews the turning-on state before any on or off value is
    // known.
    ScreenPreview(state = sampleTvRemote().copy(power = TvPower.Waking, poweredOn = null))
}

@Preview
@Composable
private fun TvRemoteGuestPowerOnPreview() {
    ScreenPreview(state = sampleTvRemote().copy(sharedBy = TvSharedBy("Alex Morgan"), poweredOn = true))
}

@Preview
@Composable
private fun TvRemoteGuestPreview() {
    ScreenPreview(state = sampleTvRemote().copy(sharedBy = TvSharedBy("Alex Morgan")))
}

@Preview
@Composable
private fun TvRemoteGuestNoPowerPreview() {
    // Adds a photo to the sharer and withholds power control, covering the guest layout without
    // power.
    ScreenPreview(
        state = sampleTvRemote().copy(sharedBy = TvSharedBy("Alex Morgan", previewPhotoUrl()), canPower = false),
    )
}

@Preview
@Composable
private fun TvRemoteScreenNoAppsPreview() {
    ScreenPreview(state = sampleTvRemote().copy(apps = emptyList()))
}

@Preview
@Composable
private fun TvRemoteScreenManyAppsPreview() {
    // Uses twelve sample apps to preview a crowded app list.
    ScreenPreview(state = sampleTvRemote().copy(apps = sampleTvApps(12)))
}

@Preview
@Composable
private fun TvRemoteScreenEditingPreview() {
    ScreenPreview(state = sampleTvRemote().copy(editing = true))
}

@Preview
@Composable
private fun TvRemoteScreenNotConnectedPreview() {
    ScreenPreview(state = sampleTvRemote().copy(phase = TvRemotePhase.NotConnected))
}

@Preview
@Composable
private fun TvRemoteScreenUnreachablePreview() {
    ScreenPreview(state = sampleTvRemote().copy(phase = TvRemotePhase.Unreachable))
}

@Preview
@Composable
private fun TvRemoteScreenCantWakePreview() {
    // CantWake is paired with the NotConnected phase instead of the sample's own phase.
    ScreenPreview(
        state = sampleTvRemote().copy(phase = TvRemotePhase.NotConnected, power = TvPower.CantWake),
    )
}

@Preview
@Composable
private fun TvRemoteShowOnTvPreview() {
    ScreenPreview(state = sampleTvRemote().copy(showOnTv = ShowOnTvUi(ShowOnTvPhase.Ready)))
}

@Preview
@Composable
private fun TvRemoteShowingOnTvPreview() {
    ScreenPreview(state = sampleTvRemote().copy(showOnTv = ShowOnTvUi(ShowOnTvPhase.Showing)))
}

// Renders the remote inside the frame of the given preview device.
@Composable
private fun TvRemoteOn(
    screen: PreviewScreen,
    expanded: Boolean = false,
    showOnTv: ShowOnTvUi? = null,
    view: TvViewUiState? = null,
) {
    // The expanded flag reaches the content as editorExpanded; showOnTv and view stay null unless
    // a caller passes them.
    PreviewOnScreen(screen) { TvRemoteOnContent(showOnTv = showOnTv, editorExpanded = expanded, view = view) }
}

@Preview
@Composable
private fun TvRemoteShowOnTvOnSmallPhonePreview() {
    TvRemoteOn(PreviewScreen.SmallPhone, showOnTv = ShowOnTvUi(ShowOnTvPhase.Ready))
}
// endregion
