/*
 * Renders the screen that mirrors a peer device and picks one of three layouts from
 * PeerMirrorUiState. When the state is incoming it shows the TV viewer. When full screen is on and
 * a picture is showing, it shows a black full-screen picture with a draggable control pill.
 * Otherwise it shows a page with a top bar, the picture or a status note, and a control row or a
 * note that control is off. User actions leave as PeerMirrorEvent values through onEvent, except
 * the top-bar back arrow, which calls onBack. The picture keeps the source aspect ratio, turns
 * pointer input into fractional Touch events through mirrorTouches and MirrorFit, and draws a
 * touch spot fed by the touch argument or by a TouchTrace remembered per Picture.
 */
package now.getlinked.screen.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt
import now.getlinked.designsystem.components.PillButton
import now.getlinked.ui.resources.mirror_peer_ask
import now.getlinked.ui.resources.mirror_peer_retry
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import kotlin.ranges.coerceAtLeast
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_nav_bar_back
import now.getlinked.designsystem.resources.ic_nav_bar_home
import now.getlinked.designsystem.resources.ic_nav_bar_recents
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.mirror_peer_back
import now.getlinked.ui.resources.mirror_peer_home
import now.getlinked.ui.resources.mirror_peer_recents
import now.getlinked.ui.resources.mirror_peer_shown_on_tv
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Cast
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import now.getlinked.access.domain.DevicePermission
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.link.ui.RunningArt
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mirror_peer_asking
import now.getlinked.ui.resources.mirror_peer_asking_owner
import now.getlinked.ui.resources.mirror_peer_busy
import now.getlinked.ui.resources.mirror_peer_declined
import now.getlinked.ui.resources.mirror_peer_failed
import now.getlinked.ui.resources.mirror_peer_lost
import now.getlinked.ui.resources.mirror_peer_off
import now.getlinked.ui.resources.mirror_peer_reaching
import now.getlinked.ui.resources.mirror_peer_stopped
import now.getlinked.ui.resources.mirror_peer_unreachable
import now.getlinked.ui.resources.mirror_peer_unsupported
import now.getlinked.ui.resources.mirror_peer_waiting
import now.getlinked.ui.resources.mirror_view_ask
import now.getlinked.ui.resources.mirror_view_try_again
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.resources.ic_arrow_back
import now.getlinked.designsystem.resources.ic_fullscreen
import now.getlinked.designsystem.resources.ic_tune
import now.getlinked.designsystem.resources.action_back
import now.getlinked.link.ui.ReconnectingBanner
import now.getlinked.link.ui.RelayOffNote
import now.getlinked.ui.resources.mirror_peer_control_off
import now.getlinked.ui.resources.mirror_peer_full_screen
import now.getlinked.ui.resources.picture_panel
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.delay
import now.getlinked.ui.resources.show_on_tv_tv_close
import now.getlinked.ui.resources.show_on_tv_tv_waiting
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.State
import androidx.compose.ui.draw.alpha
import now.getlinked.input.domain.TouchPhase
import now.getlinked.ui.resources.show_on_tv_tv_hint
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.offset
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import now.getlinked.designsystem.resources.ic_fullscreen_exit
import now.getlinked.ui.resources.mirror_peer_controls_move
import now.getlinked.ui.resources.mirror_peer_exit_full_screen

/**
 * Checks run in a fixed order. Incoming wins over everything, and full screen applies only to a
 * Showing phase. A true fullScreen flag with any other phase, such as Reaching, falls through to
 * the normal page and its status note. A non-null touch pins the spot position and replaces the
 * position tracked from real drags.
 */
@Composable
fun PeerMirrorPage(
    state: PeerMirrorUiState,
    onEvent: (PeerMirrorEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    video: @Composable (Modifier) -> Unit = { Text("Mirroring...", modifier = it) },
    touch: Pair<Float, Float>? = null,
) {
    // Checked first, so the TV viewer never gets full-screen or page controls, whatever fullScreen
    // says.
    if (state.incoming) {
        ShownOnTv(state, modifier, video)
        return
    }
    val phase = state.phase
    if (state.fullScreen && phase is PeerMirrorPhase.Showing) {
        // Full screen shows only the picture.
        FullScreenMirror(phase, onEvent, modifier, video, touch)
        return
    }
    val spacing = LinkTheme.spacing
    // Text and icons on the mirror surface are drawn white.
    CompositionLocalProvider(LocalContentColor provides Color.White) {
        // For any non-Showing phase the safe cast yields null. That null hides the picture and
        // full-screen buttons in the top bar and removes the whole bottom row.
        PeerMirrorPageContent(state, onEvent, onBack, phase as? PeerMirrorPhase.Showing, spacing, video, touch, modifier)
    }
}
private const val HINT_MS = 5_000L
/**
 * Used as the alpha of the lowest colour behind the full-screen grip and button row, so the
 * picture shows faintly through them.
 */
private const val PILL_ALPHA = 0.82F
/**
 * The page path calls this without hint, so it gets false. Only the TV preview content passes
 * true, which starts the chip timer in shownOnTvContent.
 */
@Composable
private fun ShownOnTv(state: PeerMirrorUiState, modifier: Modifier, video: @Composable (Modifier) -> Unit, hint: Boolean = false) { shownOnTvContent(modifier, state, video, hint, LinkTheme.spacing) }
/**
 * Fits the source picture into the available space at its own aspect ratio and hands touches on it
 * to onEvent.
 */
@Composable
private fun Picture( phase: PeerMirrorPhase.Showing, onEvent: (PeerMirrorEvent) -> Unit, video: @Composable (Modifier) -> Unit, touch: Pair<Float, Float>? = null ) {
    // The height is coerced to at least 1, so a zero height cannot divide by zero. For example,
    // 1080x2400 gives 0.45, 2560x1600 gives 1.6, and 1080x0 gives 1080.
    val ratio = phase.width.toFloat() /
        phase.height.coerceAtLeast(1)
// Wrapped in State so the remembered touch lambda in PictureContent always reaches the newest
// onEvent without being rebuilt on each recomposition.
val onEvents = rememberUpdatedState(onEvent)
    // Drag state kept across recompositions.
    val trace = remember { TouchTrace() }
    // The constraints scope gives PictureContent the maxWidth and maxHeight it compares with the
    // ratio to choose the limiting side.
    BoxWithConstraints( Modifier.fillMaxSize(), contentAlignment = Alignment.Center ) {
        PictureContent(ratio, phase, onEvents, trace, video, touch)
    }
}
/**
 * Emits the back, home and recents buttons, in that order, into the caller's layout. The page
 * places them in a centred Row spaced by s8, and full screen places them at the start of the pill
 * row, before a divider. Each button sends its own event and carries an e2e test tag.
 */
@Composable
private fun NavButtons(onEvent: (PeerMirrorEvent) -> Unit, style: PillStyle) {
        // All buttons share the touch-target size.
        val button = LinkSizes.touchTarget
        // Icon size used inside each button; it is also used for the exit button in full screen.
        val icon = LinkSizes.remotePillIcon
        IconPillButton( icon = painterResource(DesignRes.drawable.ic_nav_bar_back), contentDescription = stringResource(UiRes.string.mirror_peer_back), onClick = { onEvent(PeerMirrorEvent.Back) }, modifier = Modifier.testTag("e2e:mirror.back"), style = style, size = button, iconSize = icon,
        )
        IconPillButton( icon = painterResource(DesignRes.drawable.ic_nav_bar_home), contentDescription = stringResource(UiRes.string.mirror_peer_home), onClick = { onEvent(PeerMirrorEvent.Home) }, modifier = Modifier.testTag("e2e:mirror.home"), style = style, size = button, iconSize = icon,
        )
        IconPillButton( icon = painterResource(DesignRes.drawable.ic_nav_bar_recents), contentDescription = stringResource(UiRes.string.mirror_peer_recents), onClick = { onEvent(PeerMirrorEvent.Recents) }, modifier = Modifier.testTag("e2e:mirror.recents"), style = style, size = button, iconSize = icon,
        )
}

/** Black full-screen surface that hosts the peer's mirrored video. */
@Composable
private fun FullScreenMirror(
    phase: PeerMirrorPhase.Showing,
    onEvent: (PeerMirrorEvent) -> Unit,
    modifier: Modifier,
    video: @Composable (Modifier) -> Unit,
    touch: Pair<Float, Float>?,
) {
    // Spacing is read once here and passed down to the pill overlay.
    val spacing = LinkTheme.spacing
    // The background is applied after fillMaxSize, so black covers the whole screen, including
    // areas the picture's ratio leaves empty.
    BoxWithConstraints(
        modifier = modifier.fillMaxSize().background(Color.Black).testTag("e2e:mirror.fullScreenView"),
    ) {
        // The picture fills what its ratio allows, and the rest stays black.
        FullScreenMirrorContent(phase, onEvent, video, touch, spacing)
    }
}

/**
 * Status note for every phase except [PeerMirrorPhase.Showing]: the running art while the link
 * is still being set up, the phase text, and once settled the actions to ask or try again.
 */
@Composable
private fun Note(
    name: String,
    phase: PeerMirrorPhase,
    onEvent: (PeerMirrorEvent) -> Unit,
) {
    // The four running phases are the set-up steps: they show the animation and no buttons. Every
    // other phase is treated as settled and shows the retry action.
    val spacing = LinkTheme.spacing
    val running =
        phase == PeerMirrorPhase.Reaching ||
                phase == PeerMirrorPhase.Asking ||
                phase == PeerMirrorPhase.Waiting ||
                phase == PeerMirrorPhase.AskingOwner
    // Only a Blocked phase whose block is Disabled or NeedsApproval is askable. For any other
    // phase the safe cast gives null, and the comparison with true turns that into false.
    val askable =
        (phase as? PeerMirrorPhase.Blocked)?.block?.let {
            it == FeatureBlock.Disabled || it == FeatureBlock.NeedsApproval
        } == true
    // Each string is formatted with the peer name. Showing returns before anything is drawn, so
    // this note is empty for a live picture.
    val text =
        when (phase) {
            PeerMirrorPhase.Reaching -> Res.string.mirror_peer_reaching
            PeerMirrorPhase.Asking -> Res.string.mirror_peer_asking
            PeerMirrorPhase.Waiting -> Res.string.mirror_peer_waiting
            PeerMirrorPhase.AskingOwner -> Res.string.mirror_peer_asking_owner
            PeerMirrorPhase.Unreachable -> Res.string.mirror_peer_unreachable
            is PeerMirrorPhase.Stopped ->
                when {
                    // failed is checked before lost, so a stop with both flags set shows the
                    // failed text. The TV viewer checks them in the opposite order.
                    phase.failed -> Res.string.mirror_peer_failed
                    phase.lost -> Res.string.mirror_peer_lost
                    else -> Res.string.mirror_peer_stopped
                }
            is PeerMirrorPhase.Blocked ->
                when (val block = phase.block) {
                    FeatureBlock.Disabled -> Res.string.mirror_peer_off
                    is FeatureBlock.NeedsPermission ->
                        if (block.permission == DevicePermission.ScreenCapture) {
                            Res.string.mirror_peer_declined
                        } else {
                            Res.string.mirror_peer_off
                        }
                    FeatureBlock.NeedsApproval -> Res.string.mirror_peer_declined
                    FeatureBlock.Busy -> Res.string.mirror_peer_busy
                    FeatureBlock.Unsupported -> Res.string.mirror_peer_unsupported
                }
            is PeerMirrorPhase.Showing -> return
        }
    // Width is capped at the dialog width so the text wraps on wide screens. The column is centred
    // by the parent Box.
    Column(
        modifier = Modifier.widthIn(max = LinkSizes.dialogWidth).padding(spacing.s6),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The running art appears only during set-up phases.
        if (running) RunningArt(modifier = Modifier.width(LinkSizes.runningArt))
        Text(
            text = stringResource(text, name),
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
        )
        // The buttons appear once the phase has settled. noteContent adds Ask only when askable is
        // true and always adds Retry.
        if (!running) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
            ) { noteContent(askable, name, onEvent) }
        }
    }
}

/**
 * Preview helper that frames mirrorOnContent on a chosen preview screen. bars defaults to the
 * screen's own bars, and the elvis falls back to them again if null is passed explicitly.
 */
@Composable
private fun MirrorOn(
    screen: PreviewScreen,
    phase: PeerMirrorPhase,
    relayOff: Boolean = false,
    fullScreen: Boolean = false,
    touch: Pair<Float, Float>? = null,
    bars: PreviewBars? = screen.bars,
) {
    PreviewOnScreen(screen, false, bars ?: screen.bars) {
        mirrorOnContent(phase, relayOff, fullScreen, touch)
    }
}

/**
 * control is false, so PictureContent draws no touch spot for this phase.
 */
@Preview
@Composable
private fun PeerMirrorTouchingPreview() {
    // Touch indicator on the inner fold screen.
    MirrorOn(
        screen = PreviewScreen.FoldInner,
        phase = PeerMirrorPhase.Showing(width = 1080, height = 2400, control = false),
        touch = 0.62f to 0.40f,
    )
}

@Preview
@Composable
private fun PeerMirrorFullScreenPreview() {
    // Full-screen mode on the fold cover screen.
    MirrorOn(
        screen = PreviewScreen.FoldCover,
        phase = PeerMirrorPhase.Showing(width = 1080, height = 2400, control = false),
        fullScreen = true,
    )
}

/**
 * Ratio here is 2560/1600 = 1.6, a wide source on a wide screen.
 */
@Preview
@Composable
private fun PeerMirrorFullScreenLandscapePreview() {
    // Full-screen mode in phone landscape with a touch indicator.
    MirrorOn(
        screen = PreviewScreen.PhoneLandscape,
        phase = PeerMirrorPhase.Showing(width = 2560, height = 1600, control = false),
        fullScreen = true,
        touch = 0.30f to 0.55f,
    )
}

@Preview
@Composable
private fun PeerMirrorFullScreenLandscapeButtonsPreview() {
    // Same landscape full-screen mode, but with three-button navigation bars.
    MirrorOn(
        screen = PreviewScreen.PhoneLandscape,
        phase = PeerMirrorPhase.Showing(width = 2560, height = 1600, control = false),
        fullScreen = true,
        bars = PreviewBars.phoneLandscapeButtons,
    )
}

/**
 * Full screen with control false: the pill holds only the exit button, with no nav buttons and no
 * divider.
 */
@Preview
@Composable
private fun PeerMirrorFullScreenOnDevicePreview() {
    // Full-screen mode on the device screen.
    MirrorOn(
        screen = PreviewScreen.Device,
        phase = PeerMirrorPhase.Showing(width = 2560, height = 1600, control = false),
        fullScreen = true,
    )
}

@Preview
@Composable
private fun PeerMirrorFullScreenOnSmallPhonePreview() {
    // Full-screen mode on a small phone.
    MirrorOn(
        screen = PreviewScreen.SmallPhone,
        phase = PeerMirrorPhase.Showing(width = 1080, height = 2400, control = false),
        fullScreen = true,
    )
}

/**
 * control is true, so the pill row shows the three nav buttons, then the divider, then the exit
 * button.
 */
@Preview
@Composable
private fun PeerMirrorFullScreenViewOnlyPreview() {
    // Unlike the other full-screen previews, this one sets control to true.
    MirrorOn(
        screen = PreviewScreen.FoldCover,
        phase = PeerMirrorPhase.Showing(width = 1080, height = 2400, control = true),
        fullScreen = true,
    )
}

/**
 * Ratio 1.6. On a screen narrower than that ratio the width limits the picture, leaving black
 * bands above and below.
 */
@Preview
@Composable
private fun PeerMirrorShowingPreview() {
    // Showing a landscape 2560x1600 source on the fold cover screen.
    MirrorOn(
        screen = PreviewScreen.FoldCover,
        phase = PeerMirrorPhase.Showing(width = 2560, height = 1600, control = false),
    )
}

/**
 * Ratio 1080/2400 = 0.45, a tall source, so on most screens the height limits it.
 */
@Preview
@Composable
private fun PeerMirrorShowingPhoneOnDevicePreview() {
    // Phone-portrait source on the device screen.
    MirrorOn(
        screen = PreviewScreen.Device,
        phase = PeerMirrorPhase.Showing(width = 1080, height = 2400, control = false),
    )
}

/**
 * This is the only preview without full screen that sets control to true.
 */
@Preview
@Composable
private fun PeerMirrorShowingOnSmallPhonePreview() {
    // Landscape source on a small phone.
    MirrorOn(
        screen = PreviewScreen.SmallPhone,
        phase = PeerMirrorPhase.Showing(width = 2560, height = 1600, control = true),
    )
}

/**
 * control is false, so the bottom row is the control-off note rather than nav buttons.
 */
@Preview
@Composable
private fun PeerMirrorShowingOnPhoneLandscapePreview() {
    // Landscape source in phone landscape.
    MirrorOn(
        screen = PreviewScreen.PhoneLandscape,
        phase = PeerMirrorPhase.Showing(width = 2560, height = 1600, control = false),
    )
}

@Preview
@Composable
private fun PeerMirrorShowingOnFoldInnerPreview() {
    // Phone-portrait source on the inner fold screen.
    MirrorOn(
        screen = PreviewScreen.FoldInner,
        phase = PeerMirrorPhase.Showing(width = 1080, height = 2400, control = false),
    )
}

/**
 * Reaching is a running phase: the running art and the reaching text, with no buttons.
 */
@Preview
@Composable
private fun PeerMirrorReachingPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Reaching)

/**
 * Asking is also running, so it looks like Reaching apart from its text.
 */
@Preview
@Composable
private fun PeerMirrorAskingPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Asking)

@Preview
@Composable
private fun PeerMirrorWaitingPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Waiting)

/**
 * Disabled is askable, so the note shows the off text with both Ask and Retry.
 */
@Preview
@Composable
private fun PeerMirrorOffPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Blocked(FeatureBlock.Disabled))

/**
 * Busy is not askable: the busy text with only Retry.
 */
@Preview
@Composable
private fun PeerMirrorBusyPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Blocked(FeatureBlock.Busy))

@Preview
@Composable
private fun PeerMirrorUnreachablePreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Unreachable)

/**
 * With relayOff, Unreachable shows RelayOffNote instead of Note.
 */
@Preview
@Composable
private fun PeerMirrorUnreachableRelayOffPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Unreachable, relayOff = true)

/**
 * A plain stop that was not lost shows the stopped text and Retry.
 */
@Preview
@Composable
private fun PeerMirrorStoppedPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Stopped(lost = false))

@Preview
@Composable
private fun PeerMirrorOffOnSmallPhonePreview() =
    MirrorOn(PreviewScreen.SmallPhone, PeerMirrorPhase.Blocked(FeatureBlock.Disabled))

/**
 * AskingOwner is a running phase, so it shows the running art and no buttons.
 */
@Preview
@Composable
private fun PeerMirrorAskingOwnerPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.AskingOwner)

/**
 * NeedsApproval maps to the declined text and is askable, so Ask is shown.
 */
@Preview
@Composable
private fun PeerMirrorNotAllowedPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Blocked(FeatureBlock.NeedsApproval))

/**
 * failed is set, so the failed text is shown.
 */
@Preview
@Composable
private fun PeerMirrorFailedPreview() =
    MirrorOn(PreviewScreen.FoldCover, PeerMirrorPhase.Stopped(lost = false, failed = true))

/** Draws the given phase inside a TV preview frame. */
@Composable
private fun ShownOnTvPreview(phase: PeerMirrorPhase) {
    // Renders ShownOnTvPreviewContent, which builds an incoming state, inside the TV preview
    // frame.
    PreviewOnScreen(screen = PreviewScreen.Tv, false) { ShownOnTvPreviewContent(phase) }
}

/**
 * Tall 0.45-ratio picture on a TV, with the hint chip shown because the preview passes hint as
 * true.
 */
@Preview
@Composable
private fun ShowOnTvViewerShowingPreview() =
    ShownOnTvPreview(PeerMirrorPhase.Showing(width = 1080, height = 2400, control = false))

/**
 * Ratio 2400/1080 ≈ 2.22, wider than a 16:9 screen, so the width limits the picture.
 */
@Preview
@Composable
private fun ShowOnTvViewerLandscapePreview() =
    ShownOnTvPreview(PeerMirrorPhase.Showing(width = 2400, height = 1080, control = false))

@Preview
@Composable
private fun ShowOnTvViewerWaitingPreview() {
    // Asking counts as waiting on the TV, so it shows the running art and the waiting text,
    // without the close hint.
    ShownOnTvPreview(PeerMirrorPhase.Asking)
}

@Preview
@Composable
private fun ShowOnTvViewerStoppedPreview() {
    // A stop that was not lost shows the stopped text plus the close hint.
    ShownOnTvPreview(PeerMirrorPhase.Stopped(lost = false))
}

@Preview
@Composable
private fun ShowOnTvViewerLostPreview() {
    // lost is checked first here, so the lost text is shown.
    ShownOnTvPreview(PeerMirrorPhase.Stopped(lost = true))
}

@Preview
@Composable
private fun ShowOnTvViewerRefusedPreview() {
    // Unsupported has no branch of its own and reaches the else branch, which shows the
    // unsupported text.
    ShownOnTvPreview(PeerMirrorPhase.Blocked(FeatureBlock.Unsupported))
}

// Page body: the top bar with back and picture controls, the mirror panel with the
// reconnect banner or the unreachable notes, and the control row or control-off note.
@Composable
private fun PeerMirrorPageContent(
    state: PeerMirrorUiState,
    onEvent: (PeerMirrorEvent) -> Unit,
    onBack: () -> Unit,
    showing: PeerMirrorPhase.Showing?,
    spacing: LinkSpacing,
    video: @Composable (Modifier) -> Unit,
    touch: Pair<Float, Float>?,
    modifier: Modifier = Modifier,
) {
    // The background comes before windowInsetsPadding, so black fills behind the system bars while
    // the content stays inside the safe area.
    Column(
        modifier
            .fillMaxSize()
            .background(Color.Black)
            .windowInsetsPadding(WindowInsets.safeUi),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            Modifier.fillMaxWidth().padding(spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconPillButton(
                icon = painterResource(DesignRes.drawable.ic_arrow_back),
                contentDescription = stringResource(DesignRes.string.action_back),
                onClick = onBack,
                style = PillStyle.Tonal,
            )
            Spacer(Modifier.width(spacing.s3))
            // weight(1f) lets the name take the free width and pushes the picture buttons to the
            // end. Long names are cut to one line with an ellipsis.
            Text(
                state.name,
                style = MaterialTheme.typography.titleMedium,
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            // The picture panel and full-screen buttons exist only while a picture is showing.
            if (showing != null) {
                IconPillButton(
                    icon = painterResource(DesignRes.drawable.ic_tune),
                    contentDescription = stringResource(UiRes.string.picture_panel),
                    onClick = { onEvent(PeerMirrorEvent.OpenPicture) },
                    modifier = Modifier.testTag("e2e:mirror.picture"),
                    style = PillStyle.Tonal,
                )
                Spacer(Modifier.width(spacing.s2))
                IconPillButton(
                    icon = painterResource(DesignRes.drawable.ic_fullscreen),
                    contentDescription = stringResource(UiRes.string.mirror_peer_full_screen),
                    onClick = { onEvent(PeerMirrorEvent.FullScreen(true)) },
                    modifier = Modifier.testTag("e2e:mirror.fullScreen"),
                    style = PillStyle.Tonal,
                )
            }
        }
        // weight(1f) gives this box all the height left between the top bar and the bottom row.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth()
                .padding(horizontal = spacing.s2),
            contentAlignment = Alignment.Center,
        ) {
            when (val phase = state.phase) {
                is PeerMirrorPhase.Showing -> {
                    // The banner is drawn after the picture, so it sits on top of it, aligned to
                    // the top centre. It gets the reconnecting flag and a cancel action that sends
                    // CancelReconnect.
                    Picture(phase, onEvent, video, touch)
                    ReconnectingBanner(
                        state.name,
                        phase.reconnecting,
                        { onEvent(PeerMirrorEvent.CancelReconnect) },
                        modifier = Modifier.align(Alignment.TopCenter)
                            .widthIn(max = LinkSizes.dialogWidth).padding(spacing.s3),
                    )
                }
                // Unreachable has two outcomes. With the relay off, the note offers to turn the
                // relay on through TurnOnRelay. Otherwise it falls back to the common Note.
                PeerMirrorPhase.Unreachable ->
                    if (state.relayOff)
                        RelayOffNote(
                            name = state.name,
                            onTurnOn = { onEvent(PeerMirrorEvent.TurnOnRelay) },
                            modifier = Modifier.widthIn(max = LinkSizes.dialogWidth)
                                .padding(spacing.s6),
                        )
                    else Note(state.name, phase, onEvent)
                else -> Note(state.name, phase, onEvent)
            }
        }
        // Bottom row: either the nav buttons or a dimmed note with the peer's name saying control
        // is off.
        if (showing != null) {
            // Nav buttons only while remote control is on; otherwise a note says it is off.
            if (showing.control)
                Row(
                    Modifier.fillMaxWidth().padding(spacing.s2),
                    horizontalArrangement = Arrangement.spacedBy(
                        spacing.s8, Alignment.CenterHorizontally,
                    ),
                    verticalAlignment = Alignment.Top,
                ) { NavButtons(onEvent, PillStyle.Tonal) }
            else
                Text(
                    text = stringResource(UiRes.string.mirror_peer_control_off, state.name),
                    modifier = Modifier.fillMaxWidth().padding(spacing.s3),
                    style = MaterialTheme.typography.bodyMedium,
                    color = Color.White.copy(alpha = 0.8f),
                    textAlign = TextAlign.Center,
                )
        }
    }
}

// Lays out the "show on TV" viewer: a full-screen black box with the picture and a
// chip while showing, otherwise a waiting indicator and status text for the mirror phase.
@Composable
private fun shownOnTvContent(
    modifier: Modifier,
    state: PeerMirrorUiState,
    video: @Composable (Modifier) -> Unit,
    hint: Boolean,
    spacing: LinkSpacing,
) {
    // The background and test tag cover the full screen. contentAlignment centres both the picture
    // and the status column.
    Box(
        modifier =
            modifier
                .fillMaxSize()
                .background(Color.Black)
                .testTag("e2e:showOnTv.viewer"),
        contentAlignment = Alignment.Center,
    ) {
        when (val phase = state.phase) {
            is PeerMirrorPhase.Showing -> {
                // The third field of the copy is switched off for the viewer.
                Picture(phase.copy(phase.width, phase.height, false), {}, video)
                // Keyed on the source size, so a new size creates fresh state starting at true.
                var chip by remember(phase.width, phase.height) { mutableStateOf(true) }
                // Keyed on the same size, so a size change cancels a pending delay and starts the
                // timer again. With hint true, the chip shows for 5000 ms and then hides.
                LaunchedEffect(phase.width, phase.height) {
                    if (hint) {
                        chip = false
                        chip = true
                        // The hint repeats whenever the stream changes size.
                        delay(5_000L)
                        chip = false
                    }
                }
                // The chip floats at the top inside the safe area over a semi-transparent black
                // pill with white text.
                if (chip) {
                    Surface(
                        modifier =
                            Modifier
                                .align(Alignment.TopCenter)
                                .windowInsetsPadding(WindowInsets.safeUi)
                                .padding(spacing.s6),
                        shape = LinkTheme.shapes.pill,
                        color = Color.Black.copy(alpha = 0.7f),
                        contentColor = Color.White,
                    ) {
                        ShownOnTvHint(state = state, spacing = spacing)
                    }
                }
            }
            else -> {
                Column(
                    modifier =
                        Modifier
                            .widthIn(max = LinkSizes.dialogWidth)
                            .padding(spacing.s6),
                    verticalArrangement = Arrangement.spacedBy(spacing.s4),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The same four set-up phases that Note treats as running count as waiting
                    // here.
                    val waiting =
                        when (phase) {
                            PeerMirrorPhase.Reaching,
                            PeerMirrorPhase.Asking,
                            PeerMirrorPhase.Waiting,
                            PeerMirrorPhase.AskingOwner,
                            -> true

                            else -> false
                        }
                    if (waiting) {
                        RunningArt(Modifier.width(LinkSizes.runningArt))
                    }
                    // Branches are tried in order. lost is checked before failed, so a stop with
                    // both flags set shows the lost text. Only a Blocked Busy phase gets the busy
                    // text, and any other remaining phase gets the unsupported text.
                    val text =
                        when {
                            waiting -> Res.string.show_on_tv_tv_waiting
                            phase is PeerMirrorPhase.Stopped && phase.lost ->
                                Res.string.mirror_peer_lost

                            phase is PeerMirrorPhase.Stopped && phase.failed ->
                                Res.string.mirror_peer_failed

                            phase is PeerMirrorPhase.Stopped ->
                                Res.string.mirror_peer_stopped

                            phase == PeerMirrorPhase.Unreachable ->
                                Res.string.mirror_peer_unreachable

                            phase == PeerMirrorPhase.Blocked(FeatureBlock.Busy) ->
                                Res.string.mirror_peer_busy

                            else -> Res.string.mirror_peer_unsupported
                        }
                    Text(
                        text = stringResource(text, state.name),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.titleLarge,
                    )
                    // Once the phase has settled, a dimmed second line tells the viewer they can
                    // close.
                    if (!waiting) {
                        Text(
                            text = stringResource(Res.string.show_on_tv_tv_close),
                            color = Color.White.copy(alpha = 0.8f),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyLarge,
                        )
                    }
                }
            }
        }
    }
}

private fun onIgnoredEvent(it: PeerMirrorEvent) = Unit

/**
 * The hint is kept to one line: softWrap off and an ellipsis stop a long peer name from growing
 * the chip.
 */
@Composable
private fun ShownOnTvHint(state: PeerMirrorUiState, spacing: LinkSpacing) {
    val hint = stringResource(Res.string.show_on_tv_tv_hint, state.name)
    Text(
        hint,
        modifier = Modifier.padding(horizontal = spacing.s4, vertical = spacing.s2),
        style = MaterialTheme.typography.titleMedium,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
    )
}

/**
 * Reads the State at call time rather than at composition, so the touch lambda remembered once
 * still reaches the newest onEvent.
 */
private fun currentOnEvent(events: State<(PeerMirrorEvent) -> Unit>): (PeerMirrorEvent) -> Unit = events.value

@Composable
private fun BoxWithConstraintsScope.PictureContent(
    ratio: Float,
    phase: PeerMirrorPhase.Showing,
    events: State<(PeerMirrorEvent) -> Unit>,
    trace: TouchTrace,
    video: @Composable (Modifier) -> Unit,
    touch: Pair<Float, Float>?,
) {
    // The box ratio (maxWidth/maxHeight) is compared with the source ratio. For a 400x800 dp box
    // (0.5) showing 2560x1600 (1.6), 0.5 < 1.6, so the width limits the picture and the frame is
    // 400x250. Showing 1080x2400 (0.45) instead, 0.5 < 0.45 is false, so the height is matched
    // first and the frame is 360x800.
    val fitsWidth = maxWidth / maxHeight < ratio
    // Size the picture against whichever side of the box limits it.
    val base = Modifier.aspectRatio(ratio, !fitsWidth).testTag("e2e:mirror.picture")
    // Touch handling is enabled only with control on. The fraction lambda passes the pointer
    // position, the frame size, the source size and the clamp flag from mirrorTouches to
    // MirrorFit.fraction, and the source size is passed as key.
    val frame = base.mirrorTouches(
        enabled = phase.control,
        key = phase.width to phase.height,
        fraction = { at, size, clamp ->
            MirrorFit.fraction(at.x, at.y, size.width, size.height, phase.width, phase.height, clamp)
        },
        onTouch = remember(events) {
            { touchPhase: TouchPhase, x: Float, y: Float ->
                trace.follow(touchPhase, x, y)
                // The trace is updated before the event is sent, so the spot follows the finger
                // even while the peer has not answered yet.
                currentOnEvent(events)(PeerMirrorEvent.Touch(touchPhase, x, y))
            }
        },
    )

    // Alignment is TopStart, so the spot can position itself from the frame's top-left corner.
    Box(modifier = frame, contentAlignment = Alignment.TopStart) {
        // The video is drawn at half opacity while reconnecting and at full opacity otherwise.
        video(Modifier.fillMaxSize().alpha(if (phase.reconnecting) 0.5f else 1f))
        // The spot appears only with control on. A given touch wins over the traced position and
        // forces the spot visible; without it, the spot shows only while the trace reports a
        // finger down.
        if (phase.control) TouchSpot(touch ?: trace.at, touch != null || trace.down)
    }
}

@Composable
private fun BoxWithConstraintsScope.FullScreenMirrorContent(
    phase: PeerMirrorPhase.Showing,
    onEvent: (PeerMirrorEvent) -> Unit,
    video: @Composable (Modifier) -> Unit,
    touch: Pair<Float, Float>?,
    spacing: LinkSpacing,
) {
    // The picture is placed first, so the pill overlay drawn after it sits on top.
    Picture(phase, onEvent, video, touch)
    // The inner box is inset by the safe area and s4 padding, so the constraints it gives are the
    // room the pill may move in.
    BoxWithConstraints(
        modifier = Modifier.fillMaxSize().windowInsetsPadding(WindowInsets.safeUi).padding(spacing.s4),
    ) { fullScreenMirrorContent(spacing, phase, onEvent) }
}

@Composable
private fun BoxWithConstraintsScope.fullScreenMirrorContent(
    spacing: LinkSpacing,
    phase: PeerMirrorPhase.Showing,
    onEvent: (PeerMirrorEvent) -> Unit,
) {
    // Constraints here are in pixels and already exclude the insets and padding. The grip's
    // pointer input restarts when their maxWidth or maxHeight changes.
    val room = constraints
    // The total drag since this content entered composition, kept inside the room by the drag
    // handler. The Column starts bottom-centred and is shifted by it.
    val moved = remember { mutableStateOf(Offset.Zero) }
    // Measured size of the pill column, updated by onSizeChanged. It starts at zero, so the first
    // clamp allows the full room until a size is known.
    val pill = remember { mutableStateOf(IntSize.Zero) }
    val moveName = stringResource(UiRes.string.mirror_peer_controls_move)
    // The offset lambda reads moved and pill during placement, so dragging moves the pill without
    // recomposing it. The offset is applied to a column already aligned bottom-centre.
    Column(
        modifier =
            Modifier.align(Alignment.BottomCenter)
                .offset { fullScreenMirrorOffset(moved.value, room, pill.value) }
                .onSizeChanged { pill.value = it },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(spacing.s1),
    ) {
        // Grip that lets the pill be dragged around the screen.
        Box(
            modifier =
                Modifier.size(LinkSizes.touchTarget, LinkSpacing.s5)
                    // Restarts whenever the maximum width or height of the room changes.
                    .pointerInput(room.maxWidth, room.maxHeight, FullScreenMirrorDragHandler(moved, room, pill))
                    .moveDescription(moveName),
            contentAlignment = Alignment.Center,
        ) {
            // Small rounded bar drawn inside the larger touch-sized grip area.
            Box(
                Modifier.size(LinkSizes.remoteGrip).background(LinkTheme.colors.lowest.copy(alpha = PILL_ALPHA), LinkTheme.shapes.pill)
            )
        }
        // Clip comes before background, so the translucent fill follows the xl shape.
        Row(
            modifier = Modifier.clip(LinkTheme.shapes.xl).background(LinkTheme.colors.lowest.copy(alpha = PILL_ALPHA)).padding(horizontal = spacing.s2, vertical = spacing.s1),
            horizontalArrangement = Arrangement.spacedBy(spacing.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With control off, the pill holds only the exit button.
            if (phase.control) {
                NavButtons(onEvent, PillStyle.Plain)
                Box(Modifier.size(LinkSizes.remoteDivider).background(LinkTheme.colors.stroke))
            }
            // Always shown, so full screen can be left whether or not control is on.
            IconPillButton(
                icon = painterResource(DesignRes.drawable.ic_fullscreen_exit),
                contentDescription = stringResource(UiRes.string.mirror_peer_exit_full_screen),
                onClick = { onEvent(PeerMirrorEvent.FullScreen(false)) },
                modifier = Modifier.testTag("e2e:mirror.exitFullScreen"),
                style = PillStyle.Plain,
                size = LinkSizes.touchTarget,
                iconSize = LinkSizes.remotePillIcon,
            )
        }
    }
}

// Preview of the shown-on-TV layout for the given phase.
@Composable
private fun ShownOnTvPreviewContent(phase: PeerMirrorPhase) {
    // Builds an incoming state with a fixed name and a placeholder text video. hint is true, so
    // the chip timer runs.
    ShownOnTv(
        state = PeerMirrorUiState(
            name = "Sam's Pixel 8",
            phase = phase,
            incoming = true,
        ),
        modifier = Modifier,
        video = { Text("Preview video content") },
        hint = true,
    )
}

/**
 * Gives the drag grip a spoken label, since it has no visible text.
 */
private fun Modifier.moveDescription(moveName: String): Modifier = semantics { contentDescription = moveName }

// Clamps the full-screen mirror's drag position so the pill stays inside the room: sideways
// within half the free width, upward at most the free height, never below its start.
internal fun clampOffset(room: Constraints, pill: IntSize, moved: Offset): Offset {
    // Half of the free width, because the pill starts centred. A 1000 px room with a 400 px pill
    // gives ±300. A pill wider than the room gives a negative value, which becomes 0 and pins the
    // pill at the centre.
    val insideX = ((room.maxWidth - pill.width) / 2f).coerceAtLeast(0f)
    // The whole free height, because the pill starts at the bottom. A 2000 px room with a 150 px
    // pill allows up to 1850 px upward.
    val insideY = (room.maxHeight - pill.height).toFloat().coerceAtLeast(0f)
    // y may only be zero or negative, so the pill never goes below its start. With the numbers
    // above, a move of (-500, 100) becomes (-300, 0).
    return Offset(
        x = moved.x.coerceIn(-insideX, insideX),
        y = moved.y.coerceIn(-insideY, 0f),
    )
}

/**
 * Runs inside the offset lambda and clamps against the current room and pill size, so a stored
 * drag is pulled back when either of them shrinks. The result is rounded to whole pixels for
 * placement.
 */
private fun Density.fullScreenMirrorOffset(
    moved: Offset,
    room: Constraints,
    pill: IntSize,
): IntOffset {
    val clamped = clampOffset(room, pill, moved)
    return IntOffset(clamped.x.roundToInt(), clamped.y.roundToInt())
}

/**
 * Emitted into the note's FlowRow. Ask comes first in primary style, only when askable. Retry is
 * always present. remember on onEvent keeps each click lambda stable until onEvent changes.
 */
@Composable
private fun FlowRowScope.noteContent(askable: Boolean, name: String, onEvent: (PeerMirrorEvent) -> Unit) {
    if (askable) {
        PillButton(
            text = stringResource(Res.string.mirror_peer_ask, name),
            onClick = remember(onEvent) { { onEvent(PeerMirrorEvent.Ask) } },
            modifier = Modifier.testTag("e2e:mirror.ask"),
            style = PillStyle.Primary,
            height = LinkTheme.density.smallControl,
        )
    }
    PillButton(
        text = stringResource(Res.string.mirror_peer_retry),
        onClick = remember(onEvent) { { onEvent(PeerMirrorEvent.Retry) } },
        style = PillStyle.Tonal,
        height = LinkTheme.density.smallControl,
    )
}

@Composable
private fun BoxScope.mirrorOnContent(
    phase: PeerMirrorPhase,
    relayOff: Boolean,
    fullScreen: Boolean,
    touch: Pair<Float, Float>?,
) {
    // Uses a fixed name. The video slot draws a plain lowest box instead of a feed.
    val state = PeerMirrorUiState("Galaxy Tab S9", phase, relayOff, fullScreen = fullScreen)
    // The no-op callbacks make every button in the preview inert.
    PeerMirrorPage(
        state = state,
        onEvent = {},
        onBack = {},
        video = { _ ->
            Box(Modifier.fillMaxSize().background(LinkTheme.colors.lowest))
        },
        touch = touch,
    )
}
