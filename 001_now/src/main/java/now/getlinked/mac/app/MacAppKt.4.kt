package now.getlinked.mac.app

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import now.getlinked.about.ui.AboutScreen
import now.getlinked.access.ui.FeatureSetupScreen
import now.getlinked.access.ui.FeatureSetupUiState
import now.getlinked.calls.ui.CallCardUiState
import now.getlinked.codes.ui.CodeCardUiState
import now.getlinked.designsystem.LinkTheme
import now.getlinked.display.ui.ScreenPermissionsScreen
import now.getlinked.display.ui.ScreenPermissionsUiState
import now.getlinked.files.ui.FilesScreen
import now.getlinked.files.ui.FilesUiState
import now.getlinked.remote.domain.PinLockoutCardState
import now.getlinked.share.ui.ShareAskEvent
import now.getlinked.share.ui.ShareAskUiState
import now.getlinked.mac.terminal.adapters.TerminalAskCard

@Composable
private fun openWindowsSettings(app: MacApp, modifier: Modifier) {
    SettingsWindowContent(app, modifier)
}

/**
 * Reading value during composition subscribes the calling composable, so it recomposes when the
 * state changes, even though this helper is not composable itself.
 */
private fun readFilesState(state: State<FilesUiState>): FilesUiState =
    state.value

@Composable
private fun openWindowsFiles(app: MacApp, stateDelegate: State<FilesUiState>, modifier: Modifier) {
    // Runs once when the files window content enters the composition.
    LaunchedEffect(Unit) {
        // The effect starts after the first composition, so the first frame shows whatever state
        // exists before the refresh.
        app.filesPresenter.refresh()
    }
    val state = readFilesState(stateDelegate)
    FilesScreen(state = state, onEvent = app.filesPresenter::onEvent, modifier = modifier)
}

@Composable
private fun openWindowsAbout(app: MacApp, modifier: Modifier) {
    val state = app.aboutPresenter.state
    AboutScreen(state = state, onEvent = app.aboutPresenter::onEvent, modifier = modifier)
}

private fun readCallCards(state: State<List<CallCardUiState>>): List<CallCardUiState> =
    state.value

private fun readCallsHidden(state: State<Boolean>): Boolean =
    state.value

private fun readCodeCards(state: State<List<CodeCardUiState>>): List<CodeCardUiState> =
    state.value

private fun readPinLockouts(state: State<List<PinLockoutCardState>>): List<PinLockoutCardState> =
    state.value

private fun readTerminalAsks(state: State<List<TerminalAskCard>>): List<TerminalAskCard> =
    state.value

private fun readShareAsk(state: State<ShareAskUiState>): ShareAskUiState = state.value

/**
 * A null shownAsk means no share ask is on screen, so the event is dropped; otherwise the event is
 * tied to that ask's id.
 */
private fun handleShareAsk(shownAsk: Long?, app: MacApp, event: ShareAskEvent) {
    shownAsk?.let { app.shareAsk.onEvent(event, it) }
}

@Composable
private fun openWindowsFeatureSetup(
    stateDelegate: State<FeatureSetupUiState?>,
    app: MacApp,
    modifier: Modifier,
) {
    val state = readFeatureSetupState(stateDelegate)
    // When there is no feature setup state, the window draws nothing.
    state?.let { activeState ->
        FeatureSetupScreen(
            state = activeState,
            onEvent = app.deviceSetup::onEvent,
            modifier = modifier.padding(LinkTheme.spacing.s6),
        )
    }
}

private fun readFeatureSetupState(state: State<FeatureSetupUiState?>): FeatureSetupUiState? =
    state.value

private fun readScreenPermissionsState(state: State<ScreenPermissionsUiState>): ScreenPermissionsUiState =
    state.value

@Composable
private fun openWindowsPermissions(
    app: MacApp,
    stateDelegate: State<ScreenPermissionsUiState>,
    modifier: Modifier,
) {
    val state = readScreenPermissionsState(stateDelegate)
    ScreenPermissionsScreen(
        state = state,
        onOpenAccessibility = app.permissions::openAccessibility,
        onOpenScreenRecording = app.permissions::openScreenRecording,
        onRelaunch = app.permissions::relaunch,
        modifier = modifier,
    )
}
