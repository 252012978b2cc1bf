/*
 * Draws a status pill at the top of a video stream and slides it in and out from a single 0..1
 * progress value. StreamingOverlay owns that progress. It snaps the value to a live edge-swipe
 * pull, or springs or snaps it toward visible. It also adds a full-screen tap catcher for
 * dismissal and moves and fades the pill in graphicsLayer. StatusPill lays out the title, the
 * connection and stats line, and the quick actions; tv removes the device-only controls.
 * StreamingOverlay creates the FocusRequester, and StatusPill attaches it to the Settings gear so
 * a keyboard user lands there when the overlay opens.
 */
package now.getlinked.display.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.InputMode as UiInputMode
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.platform.testTag

import now.getlinked.connection.ui.ConnectionTag
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.Segmented
import now.getlinked.designsystem.components.StatusDot
import now.getlinked.designsystem.components.TonalPanel
import now.getlinked.designsystem.components.safeUi
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.designsystem.resources.ic_lock_open
import now.getlinked.designsystem.resources.ic_settings
import now.getlinked.designsystem.resources.ic_speed
import now.getlinked.display.domain.DisplayOrientation
import now.getlinked.input.domain.InputMode
import now.getlinked.input.ui.TrackpadSpeedMenu
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.ui.joinedForDisplay
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_settings
import now.getlinked.ui.resources.streaming_disconnect
import now.getlinked.ui.resources.streaming_fps
import now.getlinked.ui.resources.streaming_latency
import now.getlinked.ui.resources.streaming_lock_touch
import now.getlinked.ui.resources.streaming_title
import now.getlinked.ui.resources.streaming_title_unnamed
import now.getlinked.ui.resources.streaming_unlock_touch
import now.getlinked.ui.resources.touch_input_mouse
import now.getlinked.ui.resources.touch_input_trackpad
import now.getlinked.ui.resources.trackpad_speed

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Status pill overlaid on the stream. Tapping outside the pill dismisses it. It shows the
 * connected Mac and stream stats alongside a row of quick actions: orientation, touch lock,
 * input mode, trackpad speed, settings and disconnect.
 *
 * [tv] hides the orientation and touch-lock buttons and the input-mode toggle (and with it the
 * trackpad speed control).
 */
@Composable
fun StreamingOverlay(
    state: StreamingUiState,
    visible: Boolean,
    onSettings: () -> Unit,
    onDisconnect: () -> Unit,
    modifier: Modifier = Modifier,
    /**
     * Progressive reveal driven by an edge-swipe: while non-null the pill snaps to this progress
     * (`0f` = hidden, `1f` = fully shown). `null` when idle, the pill animates toward [visible].
     */
    pull: Float? = null,
    onDismiss: () -> Unit = {},
    /** Current rotation shown on the orientation button. */
    orientation: DisplayOrientation = DisplayOrientation.Auto,
    onOrientation: () -> Unit = {},
    /** Whether touch input is currently enabled. */
    touch: Boolean = true,
    onTouch: () -> Unit = {},
    /** Remote-input mode. Null hides the toggle. */
    input: InputMode? = null,
    onInput: (InputMode) -> Unit = {},
    /**
     * Trackpad drag sensitivity. Shown only when non-null and [input] is [InputMode.Trackpad].
     */
    trackpadSpeed: Int? = null,
    onTrackpadSpeed: (Int) -> Unit = {},
    /** Hides the orientation, touch-lock and input-mode controls. */
    tv: Boolean = false,
) {
    // remember keeps one Animatable across recompositions. Its start value comes from visible only
    // on first composition, so an overlay that starts visible appears at once instead of animating
    // in.
    val progress = remember { Animatable(if (visible) 1f else 0f) }
    // reduceMotion is not an effect key, so a change to it only matters the next time visible or
    // pull changes.
    val reduceMotion = LocalReduceMotion.current
    // Every pull update restarts this effect, which cancels any running spring. When pull goes
    // back to null, the effect runs again and springs from wherever the drag left the pill.
    LaunchedEffect(visible, pull) {
        val target = if (visible) 1f else 0f
        when {
            // A pull overrides visible. For example, pull 0.4 with visible false still holds the
            // pill at 40%.
            pull != null -> progress.snapTo(pull)
            // Under reduced motion the pill jumps straight to 0 or 1 with no spring frames.
            reduceMotion -> progress.snapTo(target)
            else -> progress.animateTo(target, spring(stiffness = Spring.StiffnessMediumLow))
        }
    }
    // Opening the overlay hands a keyboard user focus on the Settings gear. Requested whenever the
    // overlay becomes visible, not while a live pull-drag is still sliding it in, and only in
    // keyboard input mode so a touch or pointer overlay never opens with a stray focus ring.
    val settingsFocus = remember { FocusRequester() }
    // keyboard is read in composition but is not an effect key, so switching input mode alone
    // never triggers a focus request.
    val keyboard = LocalInputModeManager.current.inputMode == UiInputMode.Keyboard
    // Reading progress.value here recomposes on every animation frame. pillShown flips to true as
    // soon as progress leaves zero, which is the first frame where the Settings gear, and with it
    // the focus target, is composed.
    val pillShown = progress.value > 0f
    LaunchedEffect(visible, pull, pillShown) {
        // All four conditions must hold, and pillShown stays true through the rest of the spring,
        // so focus is requested once per opening rather than on every frame.
        if (visible && pull == null && keyboard && pillShown) settingsFocus.requestFocus()
    }
    // drop is used twice: as the gap below the top inset and as extra slide distance, so the
    // hidden pill clears that gap.
    val drop = LinkTheme.spacing.s5
    // The full-size Box lets the scrim cover the screen and the pill align to its top centre.
    Box(modifier = modifier.fillMaxSize()) {
        // Scrim: tap outside the pill dismisses. No dim on the stream.
        if (visible && pull == null) {
            // The scrim exists only when visible and no drag is in progress, so taps during a pull
            // reach the stream. It is declared before the pill, so the pill draws above it and
            // keeps its own taps. Keying pointerInput on onDismiss restarts the detector when a
            // new callback arrives.
            Box(
                Modifier.fillMaxSize().pointerInput(onDismiss) { detectTapGestures { onDismiss() } },
            )
        }
        // At progress 0 the pill leaves composition, taking its buttons and the focus target with
        // it.
        if (progress.value > 0f) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .windowInsetsPadding(WindowInsets.safeUi.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal))
                    .padding(top = drop)
                    // Slides the pill up out of view and fades it as progress falls to zero.
                    .graphicsLayer {
                        // Reading progress inside the layer block redraws the layer each frame
                        // without re-measuring it.
                        val p = progress.value
                        // At p = 1 the offset is 0. At p = 0.5, with an 80px pill and a 40px drop,
                        // the offset is -0.5 × 120 = -60px. At p = 0 the pill moves up by its full
                        // height plus the drop.
                        translationY = -(1f - p) * (size.height + drop.toPx())
                        // Clamping keeps alpha in its valid range even if a pull hands in a value
                        // outside 0..1.
                        alpha = p.coerceIn(0f, 1f)
                    },
            ) {
                // Passing input as null on TV also hides the trackpad speed menu, because
                // StatusPill only shows that menu when input is Trackpad.
                StatusPill(
                    state = state,
                    orientation = orientation,
                    onOrientation = onOrientation,
                    touch = touch,
                    onTouch = onTouch,
                    // TV hides the input-mode toggle.
                    input = if (tv) null else input,
                    onInput = onInput,
                    trackpadSpeed = trackpadSpeed,
                    onTrackpadSpeed = onTrackpadSpeed,
                    onSettings = onSettings,
                    onDisconnect = onDisconnect,
                    tv = tv,
                    settingsFocus = settingsFocus,
                )
            }
        }
    }
}

/**
 * Builds one row: the live dot, a title and details column, then the actions in a fixed order. It
 * holds no state; every value and callback comes from StreamingOverlay.
 */
@Composable
private fun StatusPill(
    state: StreamingUiState,
    orientation: DisplayOrientation,
    onOrientation: () -> Unit,
    touch: Boolean,
    onTouch: () -> Unit,
    input: InputMode?,
    onInput: (InputMode) -> Unit,
    trackpadSpeed: Int?,
    onTrackpadSpeed: (Int) -> Unit,
    onSettings: () -> Unit,
    onDisconnect: () -> Unit,
    tv: Boolean,
    settingsFocus: FocusRequester,
) {
    // Gives more padding at the start (s4) than on the other sides (s1_5), so the dot sits inset
    // while the trailing Disconnect button sits close to the pill's rounded end.
    val spacing = LinkTheme.spacing
    // Quick actions use the small-control size.
    val pill = LinkTheme.density.smallControl
    TonalPanel(
        shape = LinkTheme.shapes.pill,
        contentPadding = PaddingValues(
            start = spacing.s4,
            top = spacing.s1_5,
            end = spacing.s1_5,
            bottom = spacing.s1_5,
        ),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // live is fixed to true and pulse to false, so the dot is a steady indicator.
            StatusDot(live = true, pulse = false)
            Column(modifier = Modifier.padding(end = spacing.s2)) {
                // A null macName falls back to the unnamed title. Otherwise the name is inserted
                // into the title format.
                val title = state.macName?.let { name ->
                    stringResource(Res.string.streaming_title, name)
                } ?: stringResource(Res.string.streaming_title_unnamed)
                Text(text = title, maxLines = 1, style = MaterialTheme.typography.labelLarge)
                // The stats are built once here so the same string drives both the visibility
                // check and the Text below.
                val details = details(state)
                // The second line is left out entirely only when there are no stats and no
                // connection label.
                if (details.isNotEmpty() || state.connection != null) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1_5),
                    ) {
                        // The connection tag comes before the stats text and keeps the same small
                        // typography.
                        state.connection?.let { connection ->
                            ConnectionTag(connection, style = MaterialTheme.typography.bodySmall)
                        }
                        if (details.isNotEmpty()) {
                            Text(
                                text = details,
                                style = MaterialTheme.typography.bodySmall,
                                color = LinkTheme.colors.text2,
                                maxLines = 1,
                            )
                        }
                    }
                }
            }

            // Quick actions: orientation / touch-lock are hidden on TV.
            if (!tv) {
                // The icon and description come from the current DisplayOrientation, so the button
                // always shows the active rotation.
                IconPillButton(
                    icon = painterResource(orientation.icon),
                    contentDescription = stringResource(orientation.label),
                    onClick = onOrientation,
                    size = pill,
                )
            }
            if (!tv) {
                // While touch is enabled, the button shows the open lock in Neutral style. When
                // touch is locked, it switches to the closed lock and Tonal style, and the
                // description string swaps with it.
                IconPillButton(
                    icon = painterResource(if (touch) DesignRes.drawable.ic_lock_open else DesignRes.drawable.ic_lock),
                    contentDescription = stringResource(
                        if (touch) Res.string.streaming_lock_touch else Res.string.streaming_unlock_touch,
                    ),
                    onClick = onTouch,
                    style = if (touch) PillStyle.Neutral else PillStyle.Tonal,
                    size = pill,
                )
            }
            // Remote-input mode: flip between trackpad and mouse.
            if (input != null) InputModeToggle(input, onInput)
            // Trackpad speed: only meaningful in trackpad mode, and hidden along with the input
            // toggle when [input] is null.
            if (input == InputMode.Trackpad && trackpadSpeed != null) {
                // TrackpadSpeedMenu receives the button through anchor and hands it openMenu as
                // its click action. The current level and onChange pass straight through.
                TrackpadSpeedMenu(
                    level = trackpadSpeed,
                    onChange = onTrackpadSpeed,
                    anchor = { openMenu ->
                        IconPillButton(
                            icon = painterResource(DesignRes.drawable.ic_speed),
                            contentDescription = stringResource(Res.string.trackpad_speed),
                            onClick = openMenu,
                            modifier = Modifier.testTag("e2e:input.trackpadSpeedButton"),
                            size = pill,
                        )
                    },
                )
            }
            // The Settings gear carries the focus target requested when the overlay opens for a
            // keyboard user.
            IconPillButton(
                icon = painterResource(DesignRes.drawable.ic_settings),
                contentDescription = stringResource(Res.string.action_settings),
                onClick = onSettings,
                modifier = Modifier.focusRequester(settingsFocus),
                size = pill,
            )
            // Disconnect is a text pill, so it gets only a height, matching the icon buttons'
            // size.
            PillButton(
                text = stringResource(Res.string.streaming_disconnect),
                onClick = onDisconnect,
                style = PillStyle.Disconnect,
                height = pill,
            )
        }
    }
}

/**
 * Trackpad ↔ Mouse remote-input mode control: a compact two-option segmented control.
 */
@Composable
fun InputModeToggle(
    input: InputMode,
    onInput: (InputMode) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The label order fixes the index mapping, with 0 for trackpad and 1 for mouse. selectedIndex
    // and onSelect below must follow the same order.
    val labels = listOf(
        stringResource(Res.string.touch_input_trackpad),
        stringResource(Res.string.touch_input_mouse),
    )
    // Any mode other than Trackpad selects index 1, and selecting index 1 always reports Mouse.
    Segmented(
        options = labels,
        selectedIndex = if (input == InputMode.Trackpad) 0 else 1,
        onSelect = { index -> onInput(if (index == 0) InputMode.Trackpad else InputMode.Mouse) },
        modifier = modifier,
        compact = true,
    )
}

/**
 * Adds only the stats that are known. For example, fps 60 and latency 18 give two formatted
 * entries; if both are null, the list is empty. The function is marked composable because
 * stringResource must be called in composition.
 */
@Composable
private fun details(state: StreamingUiState): String = buildList {
    // fps is passed as the format argument of the fps string.
    state.framesPerSecond?.let { fps -> add(stringResource(Res.string.streaming_fps, fps)) }
    // Latency in milliseconds is inserted the same way, after fps.
    state.latencyMs?.let { ms -> add(stringResource(Res.string.streaming_latency, ms)) }
}.joinedForDisplay()

/**
 * Shows the full overlay with a remote Wi-Fi connection tag.
 */
@Preview
@Composable
private fun StreamingOverlayPreview() {
    // Touch density sets the smallControl size the quick actions use.
    LinkTheme(density = LinkDensity.Touch) {
        StreamingOverlay(
            state = streamingUiState().copy(connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Remote)),
            visible = true,
            onSettings = {},
            onDisconnect = {},
        )
    }
}

/**
 * Shows the overlay with the helper's local connection and both stats.
 */
@Preview
@Composable
private
fun StreamingOverlayBarsPreview() {
    LinkTheme(density = LinkDensity.Touch) {
        StreamingOverlay(
            state = streamingUiState(),
            visible = true,
            onSettings = {},
            onDisconnect = {},
        )
    }
}

/**
 * With tv set, the orientation and touch-lock buttons are absent. The input toggle is hidden
 * anyway, because input defaults to null.
 */
@Preview
@Composable
private
fun StreamingOverlayTvPreview() {
    LinkTheme(density = LinkDensity.Touch) {
        StreamingOverlay(
            state = streamingUiState().copy(connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Remote)),
            visible = true,
            onSettings = {},
            onDisconnect = {},
            tv = true,
        )
    }
}

/**
 * Passes a stored content lambda straight to LinkTheme, so the preview shows whatever that lambda
 * draws under Touch density.
 */
@Preview
@Composable
private fun StreamingOverlayFoldPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsStreamingOverlayKt.foldOverlayInSystemBars)

/**
 * Uses the same pattern with a different stored content lambda.
 */
@Preview
@Composable
private fun StreamingOverlayTvScreenPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsStreamingOverlayKt.tvOverlayWallpaper)

/**
 * Uses the same pattern again, with the third stored content lambda.
 */
@Preview
@Composable
private fun StreamingOverlayWallpaperPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsStreamingOverlayKt.wideOverlayWallpaper)

/** A session on the home network with both stats known. */
private fun streamingUiState() = StreamingUiState(
    macName = "Robin's MacBook Air",
    connection = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local),
    framesPerSecond = 60,
    latencyMs = 18,
)
