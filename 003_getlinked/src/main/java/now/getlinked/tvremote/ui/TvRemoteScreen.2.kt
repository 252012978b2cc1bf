/*
 * Renders the TV remote screen and the full-screen mirror controls. TvRemoteScreen is a Koin
 * singleton: calling it collects the view model's state and shows either a desktop remote scaffold
 * or, on full-control platforms, the discovered TV list, paired or idle controls and the pairing
 * modal. User actions go back to the view model as TvRemoteEvent values through onEvent.
 * TvMirrorScaffold stacks a capture surface, a paused overlay, a bottom control pill and a region
 * button, sends each button to a callback from the caller, and keeps the region dialog's open flag
 * in its own remembered state. A preview view model holds fixed state flows and overrides every
 * action as a no-op.
 */
package now.getlinked.tvremote.ui

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Crop
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import org.jetbrains.compose.resources.stringResource
import org.koin.core.annotation.Single

import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.LinkListState
import now.getlinked.designsystem.components.LinkPrimaryButton
import now.getlinked.designsystem.components.LinkSecondaryButton
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.tvremote.domain.TvKey
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.tv_action_pause
import now.getlinked.ui.resources.tv_action_power_off
import now.getlinked.ui.resources.tv_action_resume
import now.getlinked.ui.resources.tv_action_stop_mirror
import now.getlinked.ui.resources.tv_discovered_empty_hint
import now.getlinked.ui.resources.tv_mirror_paused
import now.getlinked.ui.resources.tv_mirror_region
import now.getlinked.ui.resources.tv_remote_sheet

/**
 * Compose Multiplatform screen body. Desktop: banner + a remote scaffold. Full-control platforms:
 * banner + the discovered TV list, then a "Pear en TV" button and a live volume HUD when paired or
 * an idle hint otherwise, plus the pairing modal while a pairing session is open.
 */
@Single
class TvRemoteScreen(private val viewModel: TvRemoteViewModel) {

    /**
     * As an operator, the singleton is called like a function, e.g. `tvRemoteScreen()`, and
     * recomposes each time the view model's state flow emits.
     */
    @Composable
    operator fun invoke() {
        // Delegating with `by` makes `state` read the latest collected value, so every branch
        // below sees one consistent snapshot per recomposition.
        val state by viewModel.state.collectAsState()
        val spacing = LinkTheme.spacing
        // The column fills the screen, and children given weight(1f) take whatever height the
        // fixed-size siblings leave.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = spacing.s4, vertical = spacing.s6),
            verticalArrangement = Arrangement.spacedBy(spacing.s5),
        ) {
            TvRemoteBanner()

            // The platform flag picks the layout. When it is false, only the desktop scaffold is
            // shown, and the pairing modal further down is skipped as well.
            if (!state.platform.isFullControl) {
                DesktopRemoteScaffold(state, Modifier.weight(1f))
            } else {
                // Only the Paired status type counts here. Every other connection status falls
                // through to the idle hint below.
                val paired = state.connectionStatus is TvConnectionStatus.Paired
                // The list takes the leftover height, which keeps the button and HUD at the
                // bottom. It shows Loading while discovery runs. The empty hint gets the network
                // name appended when there is one, e.g. a network named Home gives the hint, then
                // " · Home"; a null name leaves the hint alone.
                TvRemoteDiscoveredList(
                    tvs = state.tvs,
                    connectingId = state.connectingId,
                    state = if (state.isDiscovering) LinkListState.Loading else LinkListState.Content,
                    selectedTvId = state.selectedTvId,
                    onSelectTv = { viewModel.onEvent(TvRemoteEvent.OnSelectTvIntent(it)) },
                    emptyMessage = state.activeNetworkName?.let {
                        "${stringResource(Res.string.tv_discovered_empty_hint)} · $it"
                    } ?: stringResource(Res.string.tv_discovered_empty_hint),
                    modifier = Modifier.weight(1f),
                )
                // The Pear button and volume HUD appear only while paired. Leaving the Paired
                // status swaps them for the idle hint on the next recomposition.
                if (paired) {
                    PearEnTvButton(onClick = { viewModel.onEvent(TvRemoteEvent.OnPearEnTvIntent) })
                    TvRemoteVolumeHud()
                } else {
                    // The selected TV is looked up by id in the current list. No selection, or an
                    // id no longer in the list, gives a null friendly name.
                    TvRemoteIdleHint(selectedFriendlyName = state.tvs.find { it.id == state.selectedTvId }?.friendlyName)
                }
            }
        }

        // The modal is composed outside the Column, so it is not laid out as a column child. It
        // appears only on full-control platforms while a pairing session is non-null. Confirm and
        // dismiss both go back through onEvent.
        if (state.platform.isFullControl) state.pairing?.let { pairing ->
            TvRemotePairingSessionModal(
                session = pairing,
                onConfirm = { viewModel.onEvent(TvRemoteEvent.OnConfirmPairingIntent(it)) },
                onDismiss = { viewModel.onEvent(TvRemoteEvent.OnDismissPairingIntent) },
            )
        }
    }
}

/**
 * Full-screen Mirror scaffold shown while projecting: the captured surface, a dimmed "paused"
 * badge while [TvRemoteUiState.isMirrorPaused], a bottom pill with power-off, a pause/resume
 * cross-fade and the stop-mirror primary, and a top-end region button opening the region dialog.
 */
@Composable
fun TvMirrorScaffold(
    state: TvRemoteUiState,
    onPause: () -> Unit,
    onResume: () -> Unit,
    onPowerOff: () -> Unit,
    onStop: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The scaffold emits nothing unless projecting. Leaving composition also drops the remembered
    // region flag, so it restarts closed.
    if (!state.projecting) return
    val spacing = LinkTheme.spacing
    val colors = LinkTheme.colors
    val typography = LinkTheme.typography
    // Width over height of the capture bounds, passed to the capture surface as its aspect ratio.
    val ratio = state.captureBounds.width / state.captureBounds.height
    Box(
        modifier = modifier.fillMaxSize(),
    ) {
        // The capture surface is the first child, so every later overlay draws on top of it.
        // Nothing is drawn when there is no local media projection or its CaptureSurface is null.
        now.getlinked.tvremote.media.LocalMediaProjection.current?.CaptureSurface?.invoke(
            Modifier.fillMaxSize().testTag("tv-mirror-stage"),
            ratio,
        )
        // While paused, a 55% black scrim covers the whole stage with a centred "paused" pill. The
        // controls composed after it stay above the scrim and usable.
        if (state.isMirrorPaused) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.55f)),
                contentAlignment = Alignment.Center,
            ) {
                Surface(
                    shape = LinkTheme.shapes.pill,
                    color = LinkTheme.colors.surfaceLow,
                    contentColor = LinkTheme.colors.textPrimary,
                ) {
                    Row(
                        modifier = Modifier.padding(
                            horizontal = spacing.s4,
                            vertical = spacing.s2,
                        ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = Icons.Default.Pause,
                            contentDescription = null,
                            modifier = Modifier.size(spacing.s4),
                        )
                        Spacer(Modifier.width(spacing.s2))
                        Text(
                            text = stringResource(Res.string.tv_mirror_paused),
                            style = typography.labelMedium,
                        )
                    }
                }
            }
        }
        // Status and navigation bar padding keep the pill clear of system bars. Bottom-centre
        // alignment pins it to the lower edge.
        Box(
            modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().padding(spacing.s2),
            contentAlignment = Alignment.BottomCenter,
        ) {
            Surface(
                shape = LinkTheme.shapes.pill,
                color = Color.Black.copy(alpha = 0.6f), // HUD chrome over the mirrored content.
                contentColor = Color.White,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    LinkSecondaryButton(
                        text = stringResource(Res.string.tv_action_power_off),
                        onClick = onPowerOff,
                        icon = Icons.Default.PowerSettingsNew,
                        modifier = Modifier
                            .widthIn(min = LinkSizes.touchTarget)
                            .padding(horizontal = spacing.s1),
                    )
                    // Both labels are resolved here in the enclosing scope, and each Crossfade
                    // branch captures one of them.
                    val resumeDesc = stringResource(Res.string.tv_action_resume)
                    val pauseDesc = stringResource(Res.string.tv_action_pause)
                    // Crossfade animates between the two buttons when isMirrorPaused flips. Paused
                    // shows resume (onResume), otherwise pause (onPause). The branch reads the
                    // lambda's `paused` value, so content that is fading out keeps its old button.
                    Crossfade(targetState = state.isMirrorPaused) { paused ->
                        if (paused) {
                            LinkSecondaryButton(
                                text = resumeDesc,
                                onClick = onResume,
                                icon = Icons.Default.PlayArrow,
                                modifier = Modifier
                                    .widthIn(min = LinkSizes.touchTarget, max = spacing.s24)
                                    .padding(horizontal = spacing.s1),
                            )
                        } else {
                            LinkSecondaryButton(
                                text = pauseDesc,
                                onClick = onPause,
                                icon = Icons.Default.Pause,
                                modifier = Modifier
                                    .widthIn(min = LinkSizes.touchTarget, max = spacing.s24)
                                    .padding(horizontal = spacing.s1),
                            )
                        }
                    }
                    // The stop button has no minimum width, only a cap of s24. Its callback is the
                    // caller's onStop.
                    LinkPrimaryButton(
                        text = stringResource(Res.string.tv_action_stop_mirror),
                        onClick = onStop,
                        icon = Icons.Default.Close,
                        modifier = Modifier
                            .widthIn(max = spacing.s24)
                            .padding(horizontal = spacing.s1),
                    )
                }
            }
        }
        // The region dialog's visibility is local UI state, not part of TvRemoteUiState. It is set
        // by the button below and cleared by the dialog's onDismiss.
        var showRegion by remember { mutableStateOf(false) }
        val regionDesc = stringResource(Res.string.tv_mirror_region)
        Box(
            modifier = Modifier.fillMaxSize().statusBarsPadding().navigationBarsPadding().padding(spacing.s2),
            contentAlignment = Alignment.TopEnd,
        ) {
            // clip comes before background so the dark fill follows the card shape. The accessible
            // label is set on this box, and the icon's own description is null. widthIn before
            // padding means the touch-target minimum includes the padding.
            Box(
                modifier = Modifier
                    .clip(LinkTheme.shapes.card)
                    .background(Color.Black.copy(alpha = 0.6f)) // HUD control chrome over the mirrored content.
                    .semantics { contentDescription = regionDesc }
                    .pressable(false, regionDesc, Role.Button, onClick = { showRegion = true })
                    .widthIn(min = LinkSizes.touchTarget)
                    .padding(horizontal = spacing.s4, vertical = spacing.s2),
            ) {
                Icon(
                    imageVector = Icons.Default.Crop,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.size(spacing.s4),
                )
            }
        }
        // The dialog is composed whenever a media projection is present and gets showRegion as its
        // visibility flag. Without a projection it is never shown, even after the button is
        // pressed.
        now.getlinked.tvremote.media.LocalMediaProjection.current?.let { media ->
            TvMirrorRegionDialog(state, media, showRegion, onDismiss = { showRegion = false })
        }
    }
}

/** A no-op [TvRemoteEvent] sink that mirrors the given [TvRemoteUiState] as its StateFlow value. */
private class TvRemotePreviewViewModel(
    state: TvRemoteUiState,
    expanded: Boolean,
    view: TvViewUiState?,
) : TvRemoteEvent {
    /**
     * The backing flow starts at the constructor state and is private. Nothing in the class writes
     * to it, so uiState stays at that value.
     */
    private val backing = kotlinx.coroutines.flow.MutableStateFlow(state)
    val uiState: kotlinx.coroutines.flow.StateFlow<TvRemoteUiState> = backing
    /**
     * The view state may be null, and it is kept as given just like uiState.
     */
    private val viewBacking = kotlinx.coroutines.flow.MutableStateFlow(view)
    val viewState: kotlinx.coroutines.flow.StateFlow<TvViewUiState?> = viewBacking
    // Whether the utility sheet starts expanded.
    val utilityExpanded: kotlinx.coroutines.flow.StateFlow<Boolean> =
        kotlinx.coroutines.flow.MutableStateFlow(expanded)

    /**
     * emptyFlow completes without emitting, so collectors of view effects get no effects from this
     * preview.
     */
    override val viewEffects: kotlinx.coroutines.flow.Flow<TvViewEffect> =
        kotlinx.coroutines.flow.emptyFlow()

    /**
     * Every action override returns Unit and ignores its arguments. Input from a preview UI is
     * dropped, and the exposed flows never change.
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
