package now.getlinked.tvremote.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.tvremote.domain.TvKeysLimit
import now.getlinked.tvview.domain.TvViewPhase
import now.getlinked.tvview.domain.TvViewRefusal
import now.getlinked.tvview.ui.TvViewUiState
import now.getlinked.tvview.ui.sampleTvView
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun TvRemoteSeeTheTvPreview() = ScreenPreview(
    sampleTvRemote(),
    view = sampleTvView(),
)

/**
 * Same 1920x1080 picture as the next preview; only showingMouse differs, so the two can be
 * compared side by side.
 */
@Composable
@Preview
private fun TvRemoteSeeTheTvPicturePreview() = ScreenPreview(
    sampleTvRemote(),
    view = sampleTvView(TvViewPhase.Showing(1920, 1080), showingMouse = true),
)

@Preview
@Composable
private fun TvRemoteSeeTheTvPictureNoNotePreview() = ScreenPreview(
    sampleTvRemote(),
    view = sampleTvView(TvViewPhase.Showing(1920, 1080)),
)

@Preview
@Composable
private fun TvRemoteSeeTheTvWaitingPreview() = ScreenPreview(
    sampleTvRemote(),
    view = sampleTvView(TvViewPhase.WaitingOnTv),
)

@Preview
@Composable
private fun TvRemoteSeeTheTvDeclinedPreview() = ScreenPreview(
    sampleTvRemote(),
    view = sampleTvView(TvViewPhase.Refused(TvViewRefusal.Declined)),
)

@Preview
@Composable
private fun TvRemoteSeeTheTvNotCoveredPreview() = ScreenPreview(
    sampleTvRemote(),
    view = sampleTvView(TvViewPhase.Refused(TvViewRefusal.NotCovered)),
)

@Preview
@Composable
private fun TvRemoteSeeTheTvNeedsProPreview() = ScreenPreview(
    sampleTvRemote(),
    view = sampleTvView(hasFullControl = true),
)

/**
 * copy keeps every other sample field and only sets sharedBy, so this differs from the plain
 * picture preview just by the guest sharer.
 */
@Preview
@Composable
private fun TvRemoteGuestSeeTheTvPreview() = ScreenPreview(
    sampleTvRemote().copy(sharedBy = TvSharedBy("Alex Morgan")),
    view = sampleTvView(TvViewPhase.Showing(1920, 1080)),
)

@Composable
@Preview
private fun TvRemoteScreenPreview() = ScreenPreview(sampleTvRemote())

@Preview
@Composable
private fun TvRemoteScreenSheetOpenPreview() = ScreenPreview(sampleTvRemote(), expanded = true)

/**
 * Only keysLimit changes here; all other fields come from sampleTvRemote().
 */
@Preview
@Composable
private fun TvRemoteScreenFocusOnlyPreview() = ScreenPreview(
    sampleTvRemote().copy(keysLimit = TvKeysLimit.FocusOnly),
)

@Preview
@Composable
private fun TvRemoteScreenPowerOnPreview() = ScreenPreview(
    sampleTvRemote().copy(powerOn = true),
)

@Preview
@Composable
private fun TvRemoteScreenPowerOffPreview() = ScreenPreview(
    sampleTvRemote().copy(powerOn = false),
)

/**
 * By default the utility sheet starts collapsed and viewState holds null.
 */
@Composable
private fun ScreenPreview(
    state: TvRemoteUiState,
    expanded: Boolean = false,
    view: TvViewUiState? = null,
) = LinkTheme(density = LinkDensity.Touch) {
    // remember has no keys, so the view model is built once on first composition; later changes to
    // state, expanded or view in the same composition are not picked up. Preview arguments are
    // constants, so this keeps one stable set of flows across recompositions.
    val viewModel = remember { TvRemotePreviewViewModel(state, expanded, view) }
    // Fullscreen, like the shell push.
    TvRemoteScreen(
        viewModel = viewModel,
        modifier = Modifier.fillMaxSize(),
    )
}

/** A no-op [TvRemoteEvent] sink that mirrors the given [TvRemoteUiState] as its StateFlow value. */
private class TvRemotePreviewViewModel(
    state: TvRemoteUiState,
    expanded: Boolean,
    view: TvViewUiState?,
) : TvRemoteEvent {
    /**
     * Nothing ever writes to backing or viewBacking, so uiState and viewState stay at the values
     * passed in.
     */
    private val backing = kotlinx.coroutines.flow.MutableStateFlow(state)
    val uiState: kotlinx.coroutines.flow.StateFlow<TvRemoteUiState> = backing
    private val viewBacking = kotlinx.coroutines.flow.MutableStateFlow(view)
    val viewState: kotlinx.coroutines.flow.StateFlow<TvViewUiState?> = viewBacking
    // Whether the utility sheet starts expanded.
    val utilityExpanded: kotlinx.coroutines.flow.StateFlow<Boolean> =
        kotlinx.coroutines.flow.MutableStateFlow(expanded)

    /**
     * emptyFlow completes without emitting, so collectors of viewEffects never receive an effect
     * in a preview.
     */
    override val viewEffects: kotlinx.coroutines.flow.Flow<TvViewEffect> =
        kotlinx.coroutines.flow.emptyFlow()

    /**
     * Every event override returns Unit and touches no flow, so taps in an interactive preview
     * leave the shown state unchanged.
     */
    override fun sendKey(key: RemoteKey) = Unit

    override fun keyDown(key: RemoteKey) = Unit

    override fun keyUp() = Unit

    override fun togglePower() = Unit

    override fun refusePower() = Unit

    override fun sleep() = Unit

    override fun toggleOrientation() = Unit

    override fun setKeysLimit(limit: TvKeysLimit) = Unit

    override fun requestTvPermission() = Unit

    override fun rejoinSession() = Unit

    override fun dismissInviteFailure() = Unit

    override fun startViewingTv() = Unit

    override fun stopViewingTv() = Unit

    override fun viewerConnected() = Unit

    override fun viewerDisconnected() = Unit

    override fun selectDisplay(displayId: Long) = Unit

    override fun refreshDisplays() = Unit

    override fun setViewSide(side: now.getlinked.tvview.domain.ViewSide) = Unit

    override fun recoverProtectedView() = Unit

    override fun refreshDevices() = Unit

    override fun setKeyboardFocused(focused: Boolean) = Unit

    override fun openKeyboard() = Unit

    override fun closeKeyboard() = Unit

    override fun sendText(text: String) = Unit

    override fun togglePointerMode() = Unit

    override fun movePointer(dx: Float, dy: Float) = Unit

    override fun click(button: now.getlinked.now_protocol.PointerButton) = Unit

    override fun doubleClick() = Unit

    override fun pressButton(button: now.getlinked.now_protocol.PointerButton) = Unit

    override fun releaseButton(button: now.getlinked.now_protocol.PointerButton) = Unit

    override fun wheel(dx: Float, dy: Float) = Unit

    override fun launchApp(packageName: String) = Unit

    override fun scrollToFetch(position: Int) = Unit

    override fun setAdjustOpen(open: Boolean) = Unit

    override fun setAdjustPage(page: Int) = Unit

    override fun open(uri: String) = Unit

    override fun setBrightness(percent: Int) = Unit

    override fun brightnessDown() = Unit

    override fun brightnessUp() = Unit

    override fun sleepScreen() = Unit

    override fun toggleControlPanel() = Unit

    override fun dismissControlPanel() = Unit

    override fun back() = Unit
}
