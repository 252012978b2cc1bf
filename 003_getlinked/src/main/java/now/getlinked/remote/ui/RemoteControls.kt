/*
 * Renders the remote-control surfaces in Compose: a draggable tab that fades when idle, a control
 * pill whose layout shrinks across three width tiers, a smaller bar of controls, and the display,
 * keyboard and overflow menus that open from them. Taps leave through a single onEvent callback as
 * RemoteScreenEvent values, and positions leave through onMoved as fractions of the row. The only
 * state kept here is popup open flags, the dim timer and in-progress drag positions. The tab and
 * the pill are both placed by the alongRow modifier, which turns a 0..1 fraction into an x offset
 * within the row's free width. Each popup composes HoldsPill while open, so PillMenu(true) is
 * reported when a menu appears and PillMenu(false) when it goes away; FittingAnchor keeps popups
 * inside the window's safe bars.
 */
package now.getlinked.remote.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.input.domain.InputMode
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_tab
import now.getlinked.ui.resources.remote_tab_move
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.resources.Res as DesignRes
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.ui.unit.Dp
import kotlin.text.take
import kotlin.text.trimEnd
import androidx.compose.runtime.DisposableEffect
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_monitor
import now.getlinked.designsystem.resources.ic_volume
import now.getlinked.designsystem.resources.ic_volume_mute
import now.getlinked.remote.domain.RemoteDisplay
import now.getlinked.ui.resources.remote_sound_off
import now.getlinked.ui.resources.remote_sound_on
import org.jetbrains.compose.resources.DrawableResource
import now.getlinked.ui.resources.remote_display_auto
import now.getlinked.ui.resources.remote_display_picker
import now.getlinked.ui.resources.remote_display_picker_shown
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.components.TonalPanel
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.designsystem.components.logged
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.ic_check
import now.getlinked.designsystem.resources.ic_double_arrow_right
import now.getlinked.designsystem.resources.ic_mouse_wheel
import now.getlinked.designsystem.resources.ic_trackpad_touch
import now.getlinked.input.ui.TrackpadSpeedMenu
import now.getlinked.ui.resources.remote_next_display
import now.getlinked.ui.resources.touch_input_mouse
import now.getlinked.ui.resources.touch_input_trackpad
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import now.getlinked.designsystem.resources.ic_keyboard
import now.getlinked.ui.resources.remote_keyboard
import now.getlinked.ui.resources.remote_keyboard_choose
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import org.jetbrains.compose.resources.StringResource
import now.getlinked.designsystem.resources.ic_controller
import now.getlinked.designsystem.resources.ic_more
import now.getlinked.designsystem.resources.ic_plug
import now.getlinked.ui.resources.Res as UiRes
import now.getlinked.ui.resources.remote_disconnect
import now.getlinked.ui.resources.remote_more
import now.getlinked.ui.resources.settings_sound
import now.getlinked.ui.resources.settings_sound_off
import now.getlinked.ui.resources.settings_sound_on
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import now.getlinked.designsystem.components.safeBars
import androidx.compose.foundation.layout.fillMaxSize
import now.getlinked.designsystem.LinkDensity
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.IntSize
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.ic_stop
import now.getlinked.ui.resources.remote_move_pill
import now.getlinked.ui.resources.remote_stop
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.ui.resources.remote_choose_display
import androidx.compose.foundation.clickable
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.resources.ic_speed
import now.getlinked.ui.resources.remote_keyboard_android
import now.getlinked.ui.resources.remote_keyboard_android_body
import now.getlinked.ui.resources.remote_keyboard_mac
import now.getlinked.ui.resources.remote_keyboard_mac_body
import now.getlinked.ui.resources.remote_keyboard_note
import now.getlinked.ui.resources.remote_tile_keyboard
import now.getlinked.ui.resources.trackpad_speed
import androidx.compose.ui.graphics.Color
import now.getlinked.designsystem.components.SidebarItem
import now.getlinked.designsystem.resources.ic_connection
import now.getlinked.designsystem.resources.ic_refresh
import now.getlinked.designsystem.resources.ic_settings
import now.getlinked.designsystem.resources.ic_tune
import now.getlinked.ui.resources.device_disconnect
import now.getlinked.ui.resources.picture_panel
import now.getlinked.ui.resources.remote_reconnect
import now.getlinked.ui.resources.remote_settings
import now.getlinked.ui.resources.remote_stats

// Places the content at fraction [at] of the free horizontal space in the row.
fun Modifier.alongRow(at: Float): Modifier = layout { measurable, constraints ->
    alongRowMeasure(at, this, measurable, constraints)
}

/**
 * Idle time in milliseconds before RemoteTab dims. The dim effect is keyed on the touch counter,
 * so each touch cancels the pending wait and the 3,000 ms count starts again from the latest
 * touch.
 */
private const val DIM_AFTER_MS = 3_000L
private const val TOGGLE_MS = 200
/**
 * Opacity target for a dimmed tab. animateFloatAsState moves the tab's alpha between 1 and this
 * value whenever the dim flag flips.
 */
private const val DIM_ALPHA = 0.75f
/**
 * Upward drag distance, in dp, that turns a tab drag into an open. onDragEnd compares the summed
 * vertical movement with -PULL_DP * density, so at density 2 the finger must end more than 48 px
 * above where it started.
 */
private const val PULL_DP = 24f
/**
 * Share of the measured row width that one full 0..1 sweep of the tab takes. On a 1000 px row the
 * divisor is 800 px, so a 400 px horizontal drag moves the fraction by 0.5.
 */
private const val TRAVEL = 0.8f

/**
 * Sample state reused by the previews below: trackpad input, the first two sample displays and
 * RemoteKeyboard.Mac as the keyboard choice. Previews derive their variants from it with copy.
 */
internal val previewState = RemoteScreenUiState(
    "Alex's MacBook Pro",
    RemoteScreenUiState.Phase.Showing(1600, 1000, false, null, 0, false),
    InputMode.Trackpad,
    true,
    displays = sampleRemoteDisplays(),
    keyboardChoice = RemoteKeyboard.Mac,
)

/**
 * Collapsed tab that sits at fraction at along its row. A tap, or a drag that ends more than
 * PULL_DP upward, calls onOpen. Any other drag moves the tab sideways and reports its new fraction
 * through onMoved on release. When dims is true, the tab fades to DIM_ALPHA after DIM_AFTER_MS
 * without a touch.
 */
@Composable
fun RemoteTab(
    macName: String,
    at: Float,
    onOpen: () -> Unit,
    onMoved: (Float) -> Unit,
    modifier: Modifier = Modifier,
    dims: Boolean = true,
) {
    // Keyed on at, so a new position from the caller throws away the dragged value and the tab
    // jumps to the reported one. Between drag end and the caller feeding the value back, the tab
    // stays where it was dropped.
    var live by remember(at) { mutableStateOf(at) }
    // A counter rather than a flag: every touch changes the LaunchedEffect key, so even two
    // touches in a row restart the dim timer.
    var touched by remember { mutableIntStateOf(0) }
    // The tab counts as faded only when the LocalFaded value and dims are both true.
    val faded = LocalFaded.current && dims
    // Remembered once, so a tab that is faded at its first composition starts out dimmed instead
    // of fading in.
    var dim by remember { mutableStateOf(faded) }
    // The effect restarts when dims or the touch counter changes. If faded is true it returns
    // before touching dim, so touches leave a faded tab as it is. Otherwise it undims right away
    // and, while dims holds, dims again after the delay. A restart cancels the running delay.
    LaunchedEffect(dims, touched) {
        if (faded) return@LaunchedEffect
        dim = false
        if (dims) {
            delay(DIM_AFTER_MS)
            dim = true
        }
    }
    // Read here because the graphics layer below changes how a dimmed tab is shown under reduced
    // motion.
    val reduceMotion = LocalReduceMotion.current
    val alpha by animateFloatAsState(
        targetValue = if (dim) DIM_ALPHA else 1f,
        label = "tab",
    )
    // Keeps the gesture handler calling the latest onOpen and onMoved.
    val open by rememberUpdatedState(onOpen)
    // A drag that has already started keeps running after recomposition, so it reads the callbacks
    // through these holders to reach the latest lambdas.
    val moved by rememberUpdatedState(onMoved)
    // Starts at 1 instead of 0, so the drag formula has a nonzero divisor before the first
    // onSizeChanged report arrives.
    var width by remember { mutableIntStateOf(1) }
    // Sum of vertical drag movement in px since the drag began; negative values mean upward.
    var pulled by remember { mutableStateOf(0f) }
    // The accessible name, built from macName through the remote_tab string; the move hint goes
    // into the state description.
    val name = stringResource(Res.string.remote_tab, macName)
    val hint = stringResource(Res.string.remote_tab_move)

    // The full-width outer box measures the row in px for drag scaling, and the inner box is
    // placed within it by alongRow.
    Box(
        modifier
            .fillMaxWidth()
            .onSizeChanged { width = it.width },
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            Modifier
                .alongRow(live)
                .graphicsLayer {
                    // With reduced motion, a dimmed tab is also shifted along x by its own width;
                    // the alpha animation runs either way.
                    translationX = if (reduceMotion && dim) size.width else 0f
                    this.alpha = alpha
                }
                .heightIn(min = LinkSizes.touchTarget)
                .pointerInput(at) {
                    // The detector restarts when at changes, which matches live being reset to the
                    // new value. Drag start counts as a touch and clears pulled. At the end, an
                    // upward pull past the threshold opens the tab and does not call moved, even
                    // if the same drag also shifted live sideways.
                    detectDragGestures(
                        onDragStart = {
                            touched++
                            pulled = 0f
                        },
                        onDragEnd = { if (pulled < -PULL_DP * density) open() else moved(live) },
                    ) { change, drag ->
                        change.consume()
                        // Raw vertical movement is summed without clamping; only its final value
                        // matters at drag end.
                        pulled += drag.y
                        // On a 500 px row the divisor is 400 px, so a 40 px step adds 0.1. The
                        // result is clamped, so dragging past either end stops at 0 or 1.
                        live = (live + drag.x / (width * TRAVEL)).coerceIn(0f, 1f)
                    }
                }
                .pressable(role = Role.Button) { touched++; open() }
                .semantics {
                    // Screen readers get the name as the description and the move hint as the
                    // state, alongside the Button role set by pressable.
                    contentDescription = name
                    stateDescription = hint
                },
        ) {
            // The visible tab is a fixed-height pill holding a badge, the shortened name and a
            // chevron; the touch target around it comes from heightIn on the parent.
            Row(
                Modifier
                    .height(LinkSizes.remoteTab)
                    .clip(LinkTheme.shapes.pill)
                    .background(LinkTheme.colors.lowest)
                    .padding(start = LinkSpacing.s1_5, end = LinkSpacing.s2_5),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s2),
            ) {
                // A round badge in the primary container colour holds the icon.
                Box(
                    Modifier
                        .size(LinkSizes.remoteTabBadge)
                        .background(LinkTheme.colors.primaryContainer, LinkTheme.shapes.pill),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(DesignRes.drawable.ic_mac),
                        contentDescription = null,
                        modifier = Modifier.size(LinkSpacing.s4),
                        tint = LinkTheme.colors.onPrimaryContainer,
                    )
                }
                // The name is cut twice: shortName limits the characters, then widthIn caps the
                // width with an ellipsis. weight with fill = false lets the text shrink in a
                // narrow row without being stretched in a wide one.
                Text(
                    text = macName.shortName(),
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .widthIn(max = LinkSizes.pillTitle),
                    style = MaterialTheme.typography.labelLarge,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The same chevron drawable the pickers use, turned a half turn here.
                Icon(
                    painter = painterResource(DesignRes.drawable.ic_expand_more),
                    contentDescription = null,
                    modifier = Modifier.size(LinkSpacing.s5).rotate(180f),
                )
            }
        }
    }
}

// Truncates long Mac names with an ellipsis.
private const val SHORT_NAME = 24
/**
 * Names of up to 24 characters pass unchanged. A 30-character name keeps its first 23 characters
 * plus the ellipsis character, 24 in total. Length is counted in UTF-16 units.
 */
private fun String.shortName() = if (length <= SHORT_NAME) this else "${take(SHORT_NAME - 1)}…"

/**
 * Renders the full pill at whatever width the preview host gives it.
 */
@Preview @Composable
private fun RemoteViewPreview() = LinkTheme(LinkDensity.Touch) {
    RemotePill(previewState, onEvent = {})
}

@Preview @Composable
private fun RemoteTabPreview() = LinkTheme(LinkDensity.Touch) {
    // Tab at the start of its row, with no-op callbacks.
    RemoteTab(macName = previewState.macName, at = 0f, onOpen = {}, onMoved = {})
}

/** Picks the [PillFit] tier for a pill [width]. */
internal fun pillFit(width: Dp): PillFit {
    // Example: at exactly readingWidth a pill is below full and above compact, so it gets
    // PillFit.Compact, which is what the compact preview relies on.
    val full = LinkSizes.readingWidth + LinkSpacing.s10 // room for every control plus the generous gaps
    val compact = LinkSizes.readingWidth - LinkSpacing.s10 * 3 - LinkSpacing.s5
    // The tiers are checked from the widest down, so each width lands in exactly one tier; a width
    // equal to a threshold takes the wider tier.
    return when {
        width >= full -> PillFit.Full
        width >= compact -> PillFit.Compact
        else -> PillFit.Tight
    }
}

/**
 * The remote controls pill. Its content is laid out inside a [BoxWithConstraints] so it can pick a
 * [PillFit] tier from the width it receives.
 */
@Composable
fun RemotePill(
    state: RemoteScreenUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
    onMoved: (Float) -> Unit = { },
    menuShown: Boolean = false,
    speedShown: Boolean = false,
) {
    // BoxWithConstraints gives the content both maxWidth in dp, for pillFit, and
    // constraints.maxWidth in px, for scaling drags. menuShown and speedShown only seed the popups
    // as open, which the previews use.
    BoxWithConstraints(modifier) {
        RemotePillContent(state, onMoved, onEvent, speedShown, menuShown)
    }
}

/**
 * A compact row of controls at remoteBarControl size: display picker, next-display button, input
 * toggle, speed button in trackpad mode, a sound button when sound is known, and then the caller's
 * extra slot. It has no keyboard control and no Stop button.
 */
@Composable
fun RemoteBarControls(
    state: RemoteScreenUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
    extra: @Composable () -> Unit = ComposableSingletonsRemoteControlsKt.noExtra
) {
    Row(
        modifier = modifier
            .height(LinkSizes.remoteControlsGroup)
            .clip(LinkTheme.shapes.pill)
            .background(LinkTheme.colors.lowest)
            .padding(horizontal = LinkSpacing.s1),
        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The picker keeps its default chevron here; it still opens only when there are at least
        // two displays.
        DisplayPicker(state = state, onEvent = onEvent, size = LinkSizes.remoteBarControl)
        // Composes nothing when the state has no next display.
        NextDisplayButton(state = state, onEvent = onEvent, size = LinkSizes.remoteBarControl)
        // Input changes become InputChanged events through barControlsInput, the same event the
        // pill sends.
        InputToggle(input = state.input, size = LinkSizes.remoteBarControl, onInput = { mode -> barControlsInput(onEvent, mode) })
        SpeedButton(state = state, onEvent = onEvent, size = LinkSizes.remoteBarControl)
        // A null sound state leaves out the button. Otherwise the value picks the icon, the label
        // and the selected colours, and a tap sends ToggleSound without changing anything locally.
        state.sound?.let { on ->
            PillIcon(
                icon = painterResource(if (on) DesignRes.drawable.ic_volume else DesignRes.drawable.ic_volume_mute),
                description = stringResource(if (on) Res.string.remote_sound_on else Res.string.remote_sound_off),
                selected = on,
                onClick = { onEvent(RemoteScreenEvent.ToggleSound) },
                size = LinkSizes.remoteBarControl
            )
        }
        // Extra content goes last, after the sound button.
        extra()
    }
}

/** The ••• trigger opening the overflow menu. */
@Composable
fun RemoteMoreButton(
    onEvent: (RemoteScreenEvent) -> Unit,
    shown: Boolean = false
) {
    // Passes no sound value, so the menu has no sound entry, but sets disconnect, so the menu
    // offers the explicit disconnect entry.
    MoreMenu(onEvent = onEvent, shown = shown, disconnect = true, size = LinkSizes.remoteControlsGroup)
}

/**
 * Composed only while a menu is open: entering composition reports PillMenu(true), and leaving it
 * reports PillMenu(false).
 */
@Composable
private fun HoldsPill(onEvent: (RemoteScreenEvent) -> Unit) {
    // Wrapped in State so the dispose callback, which runs later, reaches the latest onEvent and
    // not the one captured when the menu opened.
    val events = rememberUpdatedState(onEvent)
    // Keyed on Unit, so the effect runs once per entry into composition and does not restart when
    // onEvent changes.
    DisposableEffect(Unit) { holdsPillEffect(events, this) }
}

/**
 * Maps each display kind to its drawable; the picker falls back to the BuiltIn icon when no
 * display is shown.
 */
fun displayIcon(kind: RemoteDisplay.Kind): DrawableResource =
    when (kind) {
        RemoteDisplay.Kind.BuiltIn -> DesignRes.drawable.ic_mac
        RemoteDisplay.Kind.External -> DesignRes.drawable.ic_monitor
        RemoteDisplay.Kind.Device -> DesignRes.drawable.ic_device
    }

/**
 * Pill that shows the chosen display and, when several exist, opens a menu to pick one.
 */
@Composable
fun DisplayPicker(
    state: RemoteScreenUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    chevron: Boolean = true,
    shown: Boolean = false,
    size: Dp = LinkSizes.touchTarget,
) {
    // Keyed on shown, so a new shown value resets the open flag to it; otherwise only a tap, a
    // dismiss or a choice changes the flag.
    val open = remember(shown) { mutableStateOf(shown) }
    // With a single display, or none, the pill is a plain label: it has no press handling, no
    // chevron and no menu.
    val canSwitch = state.displays.size > 1
    val colors = LinkTheme.colors
    // A null shown display gives the shorter description and the BuiltIn icon.
    val shownDisplay = state.shownDisplay
    val contentDescription =
        if (shownDisplay != null) stringResource(Res.string.remote_display_picker_shown, state.macName, shownDisplay.name)
        else stringResource(Res.string.remote_display_picker, state.macName)
    // The Box gives the popup an anchor, so FittingAnchor places the menu relative to the pill.
    Box(contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier.height(size).widthIn(min = size).clip(LinkTheme.shapes.pill).background(colors.surfaceHigh)
                .then(
                    if (canSwitch) {
                        // The pill is clickable only when there are at least two displays.
                        Modifier.pressable(
                            role = Role.Button,
                            onClick = { pickerTapped(onEvent, open) },
                        )
                    } else {
                        // Without a click handler, taps on a single-display pill do nothing.
                        Modifier
                    },
                )
                .semantics { pickerDescription(contentDescription, this) }
                .padding(
                    horizontal = if (canSwitch && chevron) LinkSpacing.s2 else LinkSpacing.s3,
                ),
            horizontalArrangement = Arrangement.spacedBy(
                space = LinkSpacing.s0_5,
                alignment = Alignment.CenterHorizontally,
            ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is sized by pillIconSize, so it shrinks when the pill is smaller than a
            // touch target.
            Icon(
                painter = painterResource(displayIcon(shownDisplay?.kind ?: RemoteDisplay.Kind.BuiltIn)),
                contentDescription = null,
                modifier = Modifier.size(pillIconSize(size)),
            )
            // The chevron needs both canSwitch and the chevron argument; the tight pill sets
            // chevron to false to save room.
            if (canSwitch && chevron) {
                Icon(
                    painter = painterResource(DesignRes.drawable.ic_expand_more),
                    contentDescription = null,
                    modifier = Modifier.size(LinkSpacing.s4),
                )
            }
        }
        // Both checks are needed. If the displays drop to one while the menu is open, the popup
        // and HoldsPill leave composition, even though the open flag stays true.
        if (open.value && canSwitch) {
            HoldsPill(onEvent)
            // Outside dismissal only clears the flag; picking a tile goes through pickerChoose,
            // which also closes the menu.
            MenuPopup(onDismiss = { setPickerOpen(open, false) }) { pickerContent(state, open, onEvent) }
        }
    }
}

/**
 * A tonal panel with a section title above the display tiles; shown is the index of the currently
 * selected tile.
 */
@Composable
internal fun DisplayChooser(displays: List<RemoteDisplay>, shown: Int, onChoose: (Int) -> Unit) {
    TonalPanel(shape = LinkTheme.shapes.lg, contentPadding = PaddingValues(LinkSpacing.s2)) {
        displayChooserContent(displays, shown, onChoose, this)
    }
}

/**
 * Draws every display as a tile scaled to its outline, in a horizontally scrolling radio group.
 */
@Composable
fun DisplayTiles(displays: List<RemoteDisplay>, shown: Int, onChoose: (Int) -> Unit) {
    val tile = LinkSizes.remoteDisplayTile
    // maxOf throws on an empty list, so displays must contain at least one entry.
    val widest = displays.maxOf { it.outline().width }
    val tallest = displays.maxOf { it.outline().height }
    // Scale every display by the same factor so the largest one fits the tile.
    val scale = minOf(tile.width.value / widest, tile.height.value / tallest)
    // Bottom alignment sets outlines of different heights on a common baseline.
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .selectableGroup()
            .padding(horizontal = LinkSpacing.s1, vertical = LinkSpacing.s1),
        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s2),
        verticalAlignment = Alignment.Bottom,
    ) {
        // Each outline is kept at least s8 on both sides, so a very small display stays visible.
        // The click lambda is remembered per index, so tiles reuse it across recompositions.
        displays.forEachIndexed { index, display ->
            val displayOutline = display.outline()
            DisplayTile(
                display = display,
                width = (displayOutline.width * scale).dp.coerceAtLeast(LinkSpacing.s8),
                height = (displayOutline.height * scale).dp.coerceAtLeast(LinkSpacing.s8),
                selected = index == shown,
                onClick = remember(onChoose, index) { { onChoose(index) } },
            )
        }
    }
}

/**
 * A display reporting a non-positive width or height falls back to a 16×10 outline, which keeps
 * the scale finite and positive.
 */
private fun RemoteDisplay.outline() = if (pointWidth > 0 && pointHeight > 0) Size(pointWidth.toFloat(), pointHeight.toFloat()) else Size(16f, 10f)

// A selectable tile that shows a remote display's icon and name.
@Composable
private fun DisplayTile(
    display: RemoteDisplay,
    width: Dp,
    height: Dp,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Each tile is a column with the scaled outline, a check badge when selected, and the name
    // below.
    val colors = LinkTheme.colors
    val shape = LinkTheme.shapes.sm
    // The column width is fixed to the tile size whatever the outline size, so names line up. The
    // selectable has the RadioButton role inside the parent's selectableGroup, and the merged
    // semantics read the whole tile as its display name.
    val tileModifier = Modifier
        .width(LinkSizes.remoteDisplayTile.width)
        .heightIn(min = LinkSizes.touchTarget)
        .clip(LinkTheme.shapes.md)
        .selectable(
            selected = selected,
            role = Role.RadioButton,
            onClick = logged("display") { onClick() },
        )
        .focusRing(shape = LinkTheme.shapes.md)
        .semantics(mergeDescendants = true) {
            // The name becomes the description of the merged node; the icon inside has no
            // description of its own.
            contentDescription = display.name
        }
        .padding(vertical = LinkSpacing.s1)
    Column(
        modifier = tileModifier,
        verticalArrangement = Arrangement.spacedBy(LinkSpacing.s1),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The box takes the scaled outline size and holds both the frame and the badge, so the
        // badge sits at the outline's corner and not the tile's.
        Box(modifier = Modifier.size(width, height)) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clip(shape)
                    .background(if (selected) colors.primaryContainer else colors.surfaceHigh)
                    .border(
                        width = if (selected) LinkSpacing.s0_5 else Dp.Hairline,
                        color = if (selected) colors.primary else colors.stroke,
                        shape = shape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // The tint follows the selection so the icon stays readable on either fill.
                Icon(
                    painter = painterResource(displayIcon(display.kind)),
                    contentDescription = null,
                    modifier = Modifier.size(LinkSizes.remotePillIcon),
                    tint = if (selected) colors.onPrimaryContainer else colors.text2,
                )
            }
            if (selected) {
                // A clear selected state: a check badge on the active tile.
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(LinkSpacing.s0_5)
                        .size(LinkSizes.remoteDisplayCheck)
                        .background(colors.primary, LinkTheme.shapes.pill),
                    contentAlignment = Alignment.Center,
                ) {
                    // A small check drawn inside the badge in the on-primary colour.
                    Icon(
                        painter = painterResource(DesignRes.drawable.ic_check),
                        contentDescription = null,
                        modifier = Modifier.size(LinkSpacing.s3),
                        tint = colors.onPrimary,
                    )
                }
            }
        }
        // Names may wrap to two lines before being cut; the selected tile also turns semibold and
        // primary-coloured.
        Text(
            text = display.name,
            color = if (selected) colors.primary else colors.onSurface,
            fontWeight = if (selected) FontWeight.SemiBold else null,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * Icon button that jumps straight to the next display.
 */
@Composable
fun NextDisplayButton(
    state: RemoteScreenUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    size: Dp = LinkSizes.touchTarget,
) {
    // No next display in the state means no button at all.
    val next = state.nextDisplay ?: return
    // The label names displays[next], so next must be a valid index into displays. A tap sends
    // ChooseDisplay with that index.
    PillIcon(
        painterResource(DesignRes.drawable.ic_double_arrow_right),
        stringResource(
            Res.string.remote_next_display,
            state.displays[next].name,
        ),
        selected = false,
        onClick = remember(onEvent, next) { { onEvent(RemoteScreenEvent.ChooseDisplay(next)) } },
        size = size,
    )
}

/** Two-segment toggle between trackpad input and mouse input. */
@Composable
fun InputToggle(
    input: InputMode,
    size: Dp = LinkSizes.touchTarget,
    onInput: (InputMode) -> Unit,
) {
    // The first pair is the false segment (trackpad) and the second the true one (mouse). Any
    // input other than Mouse shows the trackpad segment as chosen, and the Boolean from the toggle
    // is mapped back to an InputMode.
    IconPairToggle(
        DesignRes.drawable.ic_trackpad_touch to stringResource(Res.string.touch_input_trackpad),
        DesignRes.drawable.ic_mouse_wheel to stringResource(Res.string.touch_input_mouse),
        input == InputMode.Mouse,
        size,
        remember(onInput) {
            { mouse: Boolean -> onInput(if (mouse) InputMode.Mouse else InputMode.Trackpad) }
        },
    )
}

/** Flyout for trackpad speed (Trackpad mode only). */
@Composable
private fun SpeedButton(
    state: RemoteScreenUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    size: Dp = LinkSizes.touchTarget,
    shown: Boolean = false,
) {
    // The whole control is left out unless input is Trackpad, so switching to mouse removes it
    // even while its menu is open.
    if (state.input != InputMode.Trackpad) return
    // Passes the current speed, a callback that turns a speed into TrackpadSpeedChanged, the
    // trigger button, HoldsPill as a composable slot and the initial shown flag.
    TrackpadSpeedMenu(
        state.trackpadSpeed,
        remember(onEvent) {
            { speed: Int -> speedChanged(onEvent, speed) }
        },
        // Trigger button; clicking it opens the menu.
        { open ->
            Box(modifier = Modifier.testTag("e2e:input.trackpadSpeedButton")) {
                // The trigger is the same pill icon used elsewhere, wrapped in a box with a test
                // tag for UI tests.
                PillIcon(
                    icon = painterResource(DesignRes.drawable.ic_speed),
                    description = stringResource(Res.string.trackpad_speed),
                    selected = false,
                    onClick = remember(open, onEvent) {
                        {
                            // Opens the menu first, then reports the tap, matching the other menu
                            // triggers.
                            open()
                            onEvent(RemoteScreenEvent.PillTapped)
                        }
                    },
                    size = size,
                )
            }
        },
        { HoldsPill(onEvent) },
        shown,
    )
}

/**
 * The keyboard split control: a pill that toggles the keyboard and a chevron beside it that opens
 * the keyboard chooser.
 */
@Composable
private fun KeyboardSplit(
    state: RemoteScreenUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    compact: Boolean,
    /** Shrinks the chevron. */
    tight: Boolean = false,
) {
    // Not keyed on anything, so the chooser starts closed and keeps its state across
    // recompositions.
    val open = remember { mutableStateOf(false) }
    // The control looks active while either the keyboard is shown or macKeyboard is non-null.
    val active = state.keyboard || state.macKeyboard != null
    val colors = LinkTheme.colors
    // RoundedCornerShape takes topStart, topEnd, bottomEnd, bottomStart. The 50 percent corners
    // round the outer ends fully, and the small inner radius is on the side where the two halves
    // meet.
    val outer = CornerSize(50)
    val inner = CornerSize(LinkSpacing.s1)
    val pillShape = RoundedCornerShape(outer, inner, inner, outer)
    val chevronShape = RoundedCornerShape(inner, outer, outer, inner)
    val fill = if (active) colors.primaryContainer else colors.surfaceHigh
    val tint = if (active) colors.onPrimaryContainer else colors.onSurface
    val keyboardLabel = stringResource(Res.string.remote_keyboard)
    // The semantics lambdas are remembered on their labels, so the modifiers below get the same
    // lambda until the string changes.
    val toggleSemantics = remember(keyboardLabel) {
        { semantics: SemanticsPropertyReceiver -> semantics.contentDescription = keyboardLabel }
    }

    val chooseKeyboard = stringResource(Res.string.remote_keyboard_choose)
    // Opens the chooser and reports PillTapped through toggleKeyboardMenu.
    val openChooser = remember(onEvent) { { toggleKeyboardMenu(onEvent, open) } }
    val describeChooser = remember(chooseKeyboard) {
        { semantics: SemanticsPropertyReceiver -> semantics.contentDescription = chooseKeyboard }
    }

    Box(contentAlignment = Alignment.TopStart) {
        // The pill and the chevron sit side by side with a small gap, both a touch target tall.
        Row(horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s0_5), verticalAlignment = Alignment.Top) {
        // Tapping the main half sends ToggleKeyboard; it does not open the chooser.
        Row(
            modifier = Modifier
                .height(LinkSizes.touchTarget)
                .widthIn(min = LinkSizes.touchTarget)
                .clip(pillShape)
                .background(fill)
                .pressable(role = Role.Button, onClick = remember(onEvent) { { onEvent(RemoteScreenEvent.ToggleKeyboard) } })
                .focusRing(pillShape)
                .semantics(properties = toggleSemantics)
                .padding(horizontal = LinkSpacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s1_5),
        ) {
            // The icon takes the active or inactive tint chosen above, the same tint the chevron
            // uses.
            Icon(
                painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_keyboard),
                contentDescription = null,
                modifier = Modifier.size(LinkSizes.remotePillIcon),
                tint = tint,
            )
            // Marks a Mac layout with the command glyph.
            if (!compact && state.keyboardChoice == RemoteKeyboard.Mac) {
                Text("⌘", color = tint, style = MaterialTheme.typography.labelLarge)
            }
        }
        // The pill and the chevron round only their outer corners, so the pair reads as one control.
        Box(
            modifier = Modifier
                .size(if (tight) LinkSpacing.s6 else LinkSpacing.s8, LinkSizes.touchTarget)
                .clip(chevronShape)
                .background(fill)
                .pressable(role = Role.Button, onClick = openChooser)
                .focusRing(chevronShape)
                .semantics(properties = describeChooser),
            contentAlignment = Alignment.Center,
        ) {
            // The chevron box is narrower when tight: s6 instead of s8.
            Icon(
                painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_expand_more),
                contentDescription = null,
                modifier = Modifier.size(LinkSpacing.s5),
                tint = tint,
            )
        }
    }
    // The popup is placed in the outer Box, so FittingAnchor anchors it to the whole split
    // control.
    if (open.value) {
        HoldsPill(onEvent)
        // Remembered without keys; open is the same remembered state for the life of this control.
        val dismiss = remember { { open.value = false } }
        // Choosing a keyboard closes the menu from inside keyboardMenuContent.
        MenuPopup(onDismiss = dismiss) { keyboardMenuContent(state, onEvent, open) }
    }
    }
}

/** A full-width row that is one click target; disabled rows ignore taps. */
@Composable
private fun ControlRow(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, content: @Composable () -> Unit) {
    // Clipping comes before pressable, so the press indication stays inside the rounded shape. The
    // enabled flag goes to pressable, which decides how a disabled row handles taps.
    Box(modifier.clip(LinkTheme.shapes.md).pressable(enabled = enabled, role = Role.Button, onClick = onClick).focusRing(LinkTheme.shapes.md)) { content() }
}

/**
 * Radio-style setting row: a radio mark, a title and a body, with the whole row as the tap target.
 */
@Composable
internal fun ColumnScope.SettingOption(
    selected: Boolean,
    enabled: Boolean,
    title: StringResource,
    body: StringResource,
    onSelect: () -> Unit,
) {
    // The row adds top padding, so stacked options are spaced by s2.
    ControlRow(
        onClick = onSelect,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth().padding(top = LinkSpacing.s2),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // onClick is null, so only the surrounding row takes taps and the radio shows state.
            // Disabled marks use 38 percent alpha.
            RadioButton(
                selected = selected,
                onClick = null,
                enabled = enabled,
                colors = RadioButtonDefaults.colors(
                    selectedColor = LinkTheme.colors.primary,
                    unselectedColor = LinkTheme.colors.text2,
                    disabledSelectedColor = LinkTheme.colors.primary.copy(alpha = 0.38f),
                    disabledUnselectedColor = LinkTheme.colors.text2.copy(alpha = 0.38f),
                ),
            )
            // The text column takes the remaining width, so long bodies wrap instead of pushing
            // the radio.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    stringResource(title),
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = if (enabled) LinkTheme.colors.onSurface else LinkTheme.colors.text2,
                )
                // A disabled body is dimmed further with the same 38 percent alpha as the radio.
                Text(
                    stringResource(body),
                    style = MaterialTheme.typography.bodySmall,
                    color = if (enabled) LinkTheme.colors.text2 else LinkTheme.colors.text2.copy(alpha = 0.38f),
                )
            }
        }
    }
}

/**
 * A labeled toggle (title + body) that flips [enabled] through [onChange].
 */
@Composable
internal fun ColumnScope.ToggleOption(
    enabled: Boolean,
    title: StringResource,
    body: StringResource,
    onChange: (Boolean) -> Unit,
) {
    // A tap anywhere on the row reports the flipped value. Here enabled is the switch's checked
    // state, not whether the row takes input.
    ControlRow(
        onClick = { onChange(!enabled) },
        modifier = Modifier.fillMaxWidth().padding(top = LinkSpacing.s2),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // End padding keeps the text clear of the switch.
            Column(modifier = Modifier.weight(1f).padding(end = LinkSpacing.s3)) {
                Text(
                    stringResource(title),
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = LinkTheme.colors.onSurface,
                )
                Text(
                    stringResource(body),
                    style = MaterialTheme.typography.bodySmall,
                    color = LinkTheme.colors.text2,
                )
            }
            // The switch reports through the same onChange, so both the row and the switch deliver
            // the new value; nothing changes locally until the caller passes a new enabled.
            Switch(
                checked = enabled,
                onCheckedChange = onChange,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = LinkTheme.colors.primary,
                ),
            )
        }
    }
}

/**
 * One keyboard-choice row: leading mark (the given glyph or a keyboard icon) in a tonal chip,
 * title + body, and a trailing check when selected. Whole row is the radio-select hit target.
 */
@Composable
private fun ColumnScope.KeyboardOption(
    keyboard: RemoteKeyboard,
    chosen: RemoteKeyboard,
    title: StringResource,
    body: StringResource,
    glyph: String?,
    onChoose: (RemoteKeyboard) -> Unit,
) {
    // One radio row in the keyboard chooser; selected when this row's keyboard equals the chosen
    // one.
    val colors = LinkTheme.colors
    val selected = keyboard == chosen
    val shape = LinkTheme.shapes.md
    // When not selected, the background is surfaceLow at alpha 0, which draws nothing. The
    // selectable has the RadioButton role, and the logged wrapper uses the tag radio.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = LinkSizes.touchTarget)
            .clip(shape)
            .background(if (selected) colors.primaryContainer else colors.surfaceLow.copy(alpha = 0f))
            .selectable(
                selected = selected,
                role = Role.RadioButton,
                onClick = logged("radio") { onChoose(keyboard) },
            )
            .focusRing(shape)
            .padding(LinkSpacing.s3),
        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed s10 chip behind the mark, in the window colour when selected and surfaceHigh
        // otherwise.
        Box(
            modifier = Modifier
                .size(LinkSpacing.s10)
                .background(if (selected) colors.window else colors.surfaceHigh, LinkTheme.shapes.sm),
            contentAlignment = Alignment.Center,
        ) {
            val tint = if (selected) colors.primary else colors.onSurface
            // A null glyph shows the keyboard icon; a text glyph is drawn as text in the same
            // tint.
            if (glyph == null) {
                Icon(
                    painterResource(DesignRes.drawable.ic_keyboard),
                    contentDescription = null,
                    modifier = Modifier.size(LinkSpacing.s5),
                    tint = tint,
                )
            } else {
                Text(glyph, style = MaterialTheme.typography.titleMedium, color = tint)
            }
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(
                stringResource(title),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                color = if (selected) colors.onPrimaryContainer else colors.onSurface,
            )
            Text(
                stringResource(body),
                style = MaterialTheme.typography.bodySmall,
                color = if (selected) colors.onPrimaryContainer else colors.text2,
            )
        }
        // A trailing check for the chosen row in addition to the container fill.
        if (selected) {
            Icon(
                painterResource(DesignRes.drawable.ic_check),
                contentDescription = null,
                modifier = Modifier.size(LinkSpacing.s5),
                tint = colors.primary,
            )
        }
    }
}

// More-options menu: the trigger icon and the popup that opens from it.
@Composable
private fun MoreMenu(
    onEvent: (RemoteScreenEvent) -> Unit,
    sound: Boolean? = null,
    shown: Boolean = false,
    disconnect: Boolean = false,
    size: Dp = LinkSizes.touchTarget,
) {
    // Seeded from shown only at first composition. Unlike DisplayPicker, a later change to shown
    // does not reopen or close the menu.
    val open = remember { mutableStateOf(shown) }
    Box(Modifier, contentAlignment = Alignment.TopStart) {
        // A tap opens the menu and reports PillTapped. The trigger is never shown as selected.
        PillIcon(
            painterResource(DesignRes.drawable.ic_more),
            stringResource(UiRes.string.remote_more), false,
            remember(onEvent) { { open.value = true; onEvent(RemoteScreenEvent.PillTapped) } },
            size = size,
        )

        // HoldsPill is composed only while the menu is open, so the pill-menu events track the
        // popup.
        if (open.value) {
            HoldsPill(onEvent)
            // Dismissal and every panel entry set open to false, which removes the popup and
            // disposes HoldsPill.
            MenuPopup(remember { { open.value = false } }) { MoreMenuPanel(sound, disconnect, onEvent, open) }
        }
    }
}


/** A pill-shaped icon button; the glyph size follows the pill size. */
@Composable
private fun PillIcon(
    icon: Painter,
    description: String,
    selected: Boolean,
    onClick: () -> Unit,
    shape: Shape = LinkTheme.shapes.pill,
    danger: Boolean = false,
    size: Dp = LinkSizes.touchTarget,
) {
    // Danger takes precedence over selected in both fill and tint, so a danger button never shows
    // the selected colours.
    val colors = LinkTheme.colors
    val material = MaterialTheme.colorScheme
    // The size sets both the tap target and, through pillIconSize, the glyph size.
    Box(
        modifier = Modifier
            .size(size) // the tap target
            .clip(shape)
            .background(
                when {
                    danger -> material.errorContainer
                    selected -> colors.primaryContainer
                    else -> colors.surfaceHigh
                },
            )
            .pressable(role = Role.Button, onClick = onClick)
            .focusRing(shape)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(pillIconSize(size)),
            tint = when {
                danger -> material.onErrorContainer
                selected -> colors.onPrimaryContainer
                else -> colors.onSurface
            },
        )
    }
}

/** Full-size pills get the remote pill glyph size; smaller pills get a smaller glyph. */
private fun pillIconSize(size: Dp): Dp =
    if (size >= LinkSizes.touchTarget) LinkSizes.remotePillIcon else LinkSpacing.s5

/**
 * Opens above the anchor when it fits there, below it otherwise, start-aligned and kept [gap] px
 * inside the [safe] insets of the window.
 */
private class FittingAnchor(private val gap: Int, private val safe: IntRect) : PopupPositionProvider {
    /**
     * Puts the popup above the anchor when it fits under the top safe edge, and below it
     * otherwise.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // Smallest allowed y: the top inset plus the gap.
        val top = safe.top + gap
        // Largest y at which the popup still ends gap px above the bottom inset.
        val bottom = windowSize.height - safe.bottom - gap - popupContentSize.height
        // The y that puts the popup's bottom edge gap px above the anchor's top.
        val above = anchorBounds.top - gap - popupContentSize.height
        // Example: window 2000 tall, insets 100 top and 50 bottom, gap 16, popup 400 tall. With
        // the anchor at 300–400, above is -116, below the 116 limit, so y = 416. With the anchor
        // top at 1800, above is 1384, so y = 1384. coerceAtLeast runs last, so a popup taller than
        // the space is pinned to the top.
        val y = if (above >= top) above else (anchorBounds.bottom + gap).coerceAtMost(bottom).coerceAtLeast(top)
        // Largest x that keeps the popup's right edge gap px inside the right inset.
        val right = windowSize.width - safe.right - gap - popupContentSize.width
        // x starts from the anchor's left edge whatever the layout direction, moves left if
        // needed, and then at least clears the left inset; the left limit runs last, so it wins
        // when the popup is too wide.
        val x = anchorBounds.left.coerceAtMost(right).coerceAtLeast(safe.left + gap)
        return IntOffset(x, y)
    }
}

/**
 * A non-focusable popup placed by [FittingAnchor], kept inside the safe bars with a small gap.
 */
@Composable
fun MenuPopup(
    onDismiss: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Converts the gap and the safe-bar insets to px, so FittingAnchor works in window px.
    val density = LocalDensity.current
    // s2 rounded to whole px, the spacing kept between the popup and the anchor and edges.
    val gap = with(density) { LinkSpacing.s2.roundToPx() }
    val insets = WindowInsets.safeBars
    val layoutDirection = LocalLayoutDirection.current
    // The IntRect holds inset thicknesses, left, top, right and bottom, not a rectangle in window
    // coordinates; FittingAnchor reads each one as a distance from its own edge.
    val safe = IntRect(
        insets.getLeft(density, layoutDirection),
        insets.getTop(density),
        insets.getRight(density, layoutDirection),
        insets.getBottom(density),
    )
    // Remembered on gap and safe, so a new provider is made only when the density or the insets
    // change.
    val anchor = remember(gap, safe) { FittingAnchor(gap, safe) }

    // focusable = false keeps focus where it was; closing is left to onDismissRequest and to the
    // content.
    Popup(
        popupPositionProvider = anchor,
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = false),
        content = { content() },
    )
}

/** Sample display map; returns the first [count] entries. */
fun sampleRemoteDisplays(count: Int = 2): List<RemoteDisplay> = listOf(
    RemoteDisplay(0, "Built-in display", 3024, 1964, 1512, 982, true, RemoteDisplay.Kind.BuiltIn),
    RemoteDisplay(1, "Studio Display", 5120, 2880, 2560, 1440, false, RemoteDisplay.Kind.External),
    RemoteDisplay(2, "Pixel Tablet", 2560, 1600, 1280, 800, false, RemoteDisplay.Kind.Device),
).take(count)

/**
 * Full pill at the preview host's default width.
 */
@Preview
@Composable
private fun RemotePillPreview() {
    // The tier comes from the width the host gives, so this may render any of the three forms.
    LinkTheme(LinkDensity.Touch) { RemotePill(previewState, onEvent = {}) }
}

@Preview
@Composable
private fun RemotePillCompactPreview() {
    // At reading width the pill takes its compact form.
    LinkTheme(LinkDensity.Touch) { RemotePill(previewState, onEvent = {}, modifier = Modifier.width(LinkSizes.readingWidth)) }
}

/**
 * Shows the pill at the bottom of a full-size box, so FittingAnchor has room above and opens the
 * menu upward.
 */
@Composable
private fun PillMenuAtTheBottom(dark: Boolean) {
    LinkTheme(LinkDensity.Touch, dark = dark) {
        // Bottom-centre alignment pins the pill to the lower edge.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // The menu starts open and the empty event sink leaves it so.
            RemotePill(previewState, onEvent = {}, menuShown = true)
        }
    }
}

@Preview
@Composable
private fun RemotePillMenuAtTheBottomPreview() {
    // Light theme variant.
    PillMenuAtTheBottom(false)
}

@Preview
@Composable
private fun RemotePillMenuAtTheBottomDarkPreview() {
    // Dark theme variant.
    PillMenuAtTheBottom(true)
}

/**
 * Like the menu preview, but with the speed menu seeded as open.
 */
@Composable
private fun PillSpeedAtTheBottom(dark: Boolean) {
    LinkTheme(LinkDensity.Touch, dark = dark) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            // speedShown reaches SpeedButton, which shows because previewState uses trackpad
            // input.
            RemotePill(previewState, onEvent = {}, speedShown = true)
        }
    }
}

@Preview
@Composable
private fun RemotePillSpeedPreview() {
    // Light theme variant.
    PillSpeedAtTheBottom(false)
}

@Preview
@Composable
private fun RemotePillSpeedDarkPreview() {
    // Dark theme variant.
    PillSpeedAtTheBottom(true)
}

@Preview
@Composable
private fun RemotePillCompactDisplaysPreview() {
    // Three displays at reading width: a compact pill with the picker's chevron and a next-display
    // button.
    LinkTheme(LinkDensity.Touch) { RemotePill(previewState.copy(displays = sampleRemoteDisplays(3)), onEvent = {}, modifier = Modifier.width(LinkSizes.readingWidth)) }
}

@Preview
@Composable
private fun RemoteBarControlsPreview() {
    // Bar controls with two displays, so the picker is tappable.
    LinkTheme(LinkDensity.Touch) { RemoteBarControls(previewState.copy(displays = sampleRemoteDisplays(2)), onEvent = {}) }
}

@Preview
@Composable
private fun RemotePillNarrowPreview() {
    // Tight form: no divider and no sound button, and Stop as an icon.
    LinkTheme(LinkDensity.Touch) {
        // Narrower than the compact form, so the pill goes tight.
        RemotePill(previewState, onEvent = {}, modifier = Modifier.width(LinkSizes.readingWidth - LinkSpacing.s10 * 4))
    }
}

@Preview
@Composable
private fun InputTogglePreview() {
    // The toggle alone, at the default touch-target size.
    LinkTheme(LinkDensity.Touch) { InputToggle(previewState.input, onInput = {}) }
}

@Preview
@Composable
private fun DisplayPickerPreview() {
    LinkTheme(LinkDensity.Touch) {
        // Stacks two pickers to compare a three-display state with the sample state.
        Column {
            // Three displays with the second shown, then the two-display sample below it.
            DisplayPicker(previewState.copy(displays = sampleRemoteDisplays(3), display = 1), onEvent = {})
            // previewState has two displays, so this picker is tappable too.
            DisplayPicker(previewState, onEvent = {})
        }
    }
}

/** The display chooser with two displays and the first one shown. */
@Preview
@Composable
private fun DisplayChooserTwoPreview() {
  // Chooser on a window background with 16 dp padding, as it would sit in a popup.
  LinkTheme(LinkDensity.Touch) {
    Box(Modifier.background(LinkTheme.colors.window).padding(16.dp)) {
      DisplayChooser(sampleRemoteDisplays(2), shown = 0, onChoose = {})
    }
  }
}

@Preview
@Composable
private fun DisplayChooserThreePreview() {
  // Three tiles with the middle one selected.
  LinkTheme(LinkDensity.Touch) {
    Box(Modifier.background(LinkTheme.colors.window).padding(16.dp)) {
      DisplayChooser(sampleRemoteDisplays(3), shown = 1, onChoose = {})
    }
  }
}

@Preview
@Composable
private fun DisplayChooserNarrowPreview() {
  // A 200 dp box forces the tile row to scroll sideways.
  LinkTheme(LinkDensity.Touch) {
    Box(Modifier.width(200.dp).background(LinkTheme.colors.window).padding(16.dp)) {
      DisplayChooser(sampleRemoteDisplays(2), shown = 0, onChoose = {})
    }
  }
}

/** The compose bar's keyboard menu, with one row chosen. */
@Preview
@Composable
private fun KeyboardMenuPreview() {
  // The keyboard panel alone, with the RemoteKeyboard.Mac row chosen.
  LinkTheme(LinkDensity.Touch) {
    Box(Modifier.background(LinkTheme.colors.window).padding(16.dp)) {
      KeyboardMenuPanel(chosen = RemoteKeyboard.Mac, onChoose = {})
    }
  }
}

@Preview @Composable private fun RemoteTabWallpaperPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsRemoteControlsKt.remoteTabWallpaper)
@Preview @Composable private fun RemotePillWidePreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsRemoteControlsKt.remotePillWideWallpaper)
@Preview @Composable private fun RemotePillHiddenNoDisplaysPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsRemoteControlsKt.remotePillHiddenNoDisplaysWallpaper)
@Preview @Composable private fun RemotePillFullScreenPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsRemoteControlsKt.remotePillFullScreen)
@Preview @Composable private fun RemotePillThreeDisplaysPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsRemoteControlsKt.remotePillThreeDisplaysWallpaper)
@Preview @Composable private fun RemoteBarControlsMorePreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsRemoteControlsKt.remoteBarControlsMoreWallpaper)
@Preview @Composable private fun RemotePillMouseNarrowPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsRemoteControlsKt.remotePillMouseNarrowWallpaper)
@Preview @Composable private fun InputTogglesPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsRemoteControlsKt.inputTogglesWallpaper)
@Preview @Composable private fun DisplayPickersPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsRemoteControlsKt.displayPickersWallpaper)
@Preview @Composable private fun DisplayChooserTwoWallpaperPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsRemoteControlsKt.displayChooserTwoWallpaper)
@Preview @Composable private fun DisplayChooserThreeWallpaperPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsRemoteControlsKt.displayChooserThreeWallpaper)
@Preview @Composable private fun DisplayChooserNarrowWallpaperPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsRemoteControlsKt.displayChooserNarrowWallpaper)
@Preview @Composable private fun KeyboardMenuWallpaperPreview() = LinkTheme(LinkDensity.Touch, content = ComposableSingletonsRemoteControlsKt.keyboardMenuWallpaper)

// Use a custom layout to place the pill by fraction without knowing its width in advance.
private fun alongRowMeasure(
  at: Float,
  scope: androidx.compose.ui.layout.MeasureScope,
  measurable: androidx.compose.ui.layout.Measurable,
  constraints: androidx.compose.ui.unit.Constraints,
): androidx.compose.ui.layout.MeasureResult {
  // Clearing minWidth lets the child measure at its own width even when the parent forces the full
  // width. This layout needs a bounded maxWidth, since it reports that width as its own.
  val placeable = measurable.measure(constraints.copy(minWidth = 0))
  // The modifier always takes the full available width, so siblings see a full-width element.
  val rowWidth = constraints.maxWidth
  return scope.layout(rowWidth, placeable.height) {
    // Free space left of and right of the child. A child wider than the row gives negative travel,
    // which places it at x ≤ 0.
    val travel = rowWidth - placeable.width
    // Example: row 1000 px, pill 400 px, so travel is 600; at 0.25 gives x = 150. Fractions
    // outside 0..1 are clamped here, at placement time.
    val x = (travel * at.coerceIn(0f, 1f)).roundToInt()
    placeable.place(x, 0)
  }
}

// ---------------------------------------------------------------------------
// RemoteTab
// ---------------------------------------------------------------------------

/** Read the live fraction from its backing mutable state holder. */
private fun androidx.compose.runtime.MutableState<Float>.readLive() = value

/** Write the live fraction to its backing mutable state holder. */
private fun androidx.compose.runtime.MutableState<Float>.writeLive(v: Float) {
  // Plain pass-through to the state value.
  value = v
}

/** Read the touched value from its backing int state holder. */
private var androidx.compose.runtime.MutableIntState.readTouched: Int
  get() = intValue
  set(v) {
    intValue = v
  }

/** Read the dim flag from its backing mutable state holder. */
private var androidx.compose.runtime.MutableState<Boolean>.readDim: Boolean
  get() = value
  set(v) {
    value = v
  }

/** Read the animated alpha from its backing state holder. */
private fun androidx.compose.runtime.State<Float>.readAlpha() = value

/** Read the open callback. */
private fun androidx.compose.runtime.State<() -> Unit>.readOpen() = value

/** Read the move callback. */
private fun androidx.compose.runtime.State<(Float) -> Unit>.readMoved() = value

/** Read the track width from its backing int state holder. */
private var androidx.compose.runtime.MutableIntState.readWidth: Int
  get() = intValue
  set(v) {
    intValue = v
  }

/** Read the stretch amount from its backing state holder. */
private var androidx.compose.runtime.MutableState<Float>.readPulled: Float
  get() = value
  set(v) {
    value = v
  }

/** Store the measured track width. */
private fun androidx.compose.runtime.MutableIntState.storeWidth(size: IntSize) {
  // Keeps only the width of the measured size.
  readWidth = size.width
}

/** Tab alpha: a fixed dim under reduced motion, otherwise the animated value. */
private fun GraphicsLayerScope.tabAlpha(
  reduceMotion: Boolean,
  dim: androidx.compose.runtime.MutableState<Boolean>,
  alpha: androidx.compose.runtime.State<Float>,
) {
  // With reduced motion, alpha jumps between 0.75, the same as DIM_ALPHA, and 1 instead of
  // following the animated value.
  this.alpha = if (reduceMotion) (if (dim.readDim) 0.75f else 1f) else alpha.readAlpha()
}

/** The tab is read out as its name followed by the hint. */
private fun SemanticsPropertyReceiver.tabDescription(name: String, hint: String) {
  // Joins the two strings with a period and a space, so a screen reader reads the name and then
  // the hint as one description.
  contentDescription = "$name. $hint"
}

/** No-op handler for the pill's value callback. */
private val ignoreRemotePillValue: (Float) -> Unit = {}

/**
 * Content of the remote-control pill: a horizontally scrolling row of controls
 * (display picker, input mode, speed, keyboard, sound, menu and Stop) above a drag
 * handle that moves the pill along the row.
 *
 * When the available width is [PillFit.Tight], the divider and the sound toggle are
 * hidden, the sound state moves into the menu and Stop is shown as an icon only.
 */
@Composable
private fun BoxWithConstraintsScope.RemotePillContent(
    state: RemoteScreenUiState,
    onMoved: (Float) -> Unit,
    onEvent: (RemoteScreenEvent) -> Unit,
    speedShown: Boolean,
    menuShown: Boolean,
) {
    // fit uses the width in dp, while drag scaling below uses the same width in px.
    val fit = pillFit(maxWidth)
    val rowWidthPx = constraints.maxWidth
    // Tight removes the divider and the sound button, narrows the gaps and padding, and turns Stop
    // into an icon.
    val tight = fit == PillFit.Tight
    // Position shown while dragging; reset whenever the state reports a new position.
    var live by remember(state.tabAt) { mutableStateOf(state.tabAt) }
    // The gesture block restarts only when the position or width changes, so it reads onMoved
    // through this state to reach the latest callback.
    val moved by rememberUpdatedState(onMoved)
    // fillMaxWidth makes the constraints exactly full width, and alongRow then clears minWidth, so
    // the column wraps its content and slides by live along the row.
    Column(
        modifier = Modifier.fillMaxWidth().alongRow(live),
        verticalArrangement = Arrangement.spacedBy(LinkSpacing.s1),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Scrolling is applied after clipping, so controls that overflow scroll inside the rounded
        // pill; the padding sits inside the scrolled content.
        Row(
            modifier = Modifier
                .height(LinkSizes.remotePill)
                .clip(LinkTheme.shapes.xl)
                .background(LinkTheme.colors.lowest)
                .horizontalScroll(rememberScrollState())
                .padding(
                    horizontal = if (tight) LinkSpacing.s1 else LinkSpacing.s2,
                    vertical = LinkSpacing.s2,
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(
                if (tight) LinkSpacing.s0_5 else LinkSpacing.s1_5,
            ),
        ) {
            // The picker drops its chevron in the tight tier.
            DisplayPicker(state, onEvent, chevron = !tight)
            // Composes nothing when there is no next display.
            NextDisplayButton(state, onEvent)
            // The divider splits the display controls from the input controls outside the tight
            // tier.
            if (!tight) {
                Box(
                    modifier = Modifier
                        .size(LinkSizes.remoteDivider)
                        .background(LinkTheme.colors.stroke),
                )
            }
            // Remembered on onEvent, so the toggle gets a stable callback.
            val onPillInput = remember(onEvent) {
                { mode: InputMode -> remotePillInput(onEvent, mode) }
            }
            // Sends InputChanged through remotePillInput.
            InputToggle(input = state.input, onInput = onPillInput)
            // speedShown only seeds the speed menu as open.
            SpeedButton(state, onEvent, shown = speedShown)
            // compact drops the RemoteKeyboard.Mac glyph in both smaller tiers; tight also narrows
            // the chevron.
            KeyboardSplit(
                state = state,
                onEvent = onEvent,
                compact = fit != PillFit.Full,
                tight = fit == PillFit.Tight,
            )
            // Outside tight, a known sound state gets its own button; in tight it moves into the
            // overflow menu.
            if (!tight) state.sound?.let { on ->
                PillIcon(
                    icon = painterResource(if (on) DesignRes.drawable.ic_volume else DesignRes.drawable.ic_volume_mute),
                    description = stringResource(if (on) Res.string.remote_sound_on else Res.string.remote_sound_off),
                    selected = on,
                    onClick = remember(onEvent) { { onEvent(RemoteScreenEvent.ToggleSound) } },
                )
            }
            // The sound state is passed to the menu only in the tight tier, where the button above
            // is hidden. disconnect keeps its default, so this menu has no disconnect entry; Stop
            // stays on the pill.
            MoreMenu(onEvent, sound = if (fit == PillFit.Tight) state.sound else null, shown = menuShown)
            // Tight keeps Stop as a danger icon without its label.
            if (fit == PillFit.Tight) {
                // Same Stop event as the labelled button, in danger colours.
                PillIcon(
                    icon = painterResource(DesignRes.drawable.ic_stop),
                    description = stringResource(Res.string.remote_stop),
                    selected = false,
                    onClick = remember(onEvent) { { onEvent(RemoteScreenEvent.Stop) } },
                    danger = true,
                )
            } else {
                // Outside tight, Stop is a labelled danger button a touch target tall.
                PillButton(
                    text = stringResource(Res.string.remote_stop),
                    onClick = remember(onEvent) { { onEvent(RemoteScreenEvent.Stop) } },
                    style = PillStyle.Danger,
                    height = LinkSizes.touchTarget,
                )
            }
        }
        // The drag handle that moves the pill along the row.
        val moveName = stringResource(Res.string.remote_move_pill)
        // The handle is a touch-target-wide, s5-tall strip with a small grip drawn in its centre.
        Box(
            modifier = Modifier
                .size(LinkSizes.touchTarget, LinkSpacing.s5)
                .pointerInput(state.tabAt, rowWidthPx) {
                    // Restarts when the reported position or the row width changes. Unlike
                    // RemoteTab, a full row width of drag equals 1.0, and live is not clamped
                    // here. On a 1000 px row, 0.9 plus a 300 px drag gives 1.2, which is what
                    // moved receives. A cancelled drag reports its position as well.
                    detectDragGestures(
                        onDrag = { change, drag ->
                            change.consume()
                            live += drag.x / rowWidthPx
                        },
                        onDragEnd = { moved(live) },
                        onDragCancel = { moved(live) },
                    )
                }
                .semantics(mergeDescendants = false) {
                    // The handle has its own description, separate from the controls above it.
                    contentDescription = moveName
                },
            contentAlignment = Alignment.Center,
        ) {
            // The grip uses the pill colour at 80 percent alpha.
            Box(
                modifier = Modifier
                    .size(LinkSizes.remoteGrip)
                    .background(LinkTheme.colors.lowest.copy(alpha = 0.8f), LinkTheme.shapes.pill),
            )
        }
    }
}

/**
 * Pass-through to the state value.
 */
private fun remotePillLive(live: MutableState<Float>): Float = live.value

private fun setRemotePillLive(live: MutableState<Float>, value: Float) {
    live.value = value
}

private fun remotePillMoved(moved: State<(Float) -> Unit>): (Float) -> Unit = moved.value

/**
 * Same InputChanged event that barControlsInput sends.
 */
private fun remotePillInput(onEvent: (RemoteScreenEvent) -> Unit, input: InputMode) {
    onEvent(RemoteScreenEvent.InputChanged(input))
}

private fun remotePillMoveDescription(
    moveName: String,
    semantics: SemanticsPropertyReceiver,
) {
    semantics.contentDescription = moveName
}

private fun barControlsInput(onEvent: (RemoteScreenEvent) -> Unit, input: InputMode) {
    onEvent(RemoteScreenEvent.InputChanged(input))
}

/**
 * Reads the callback held at the moment of the call, not the one from composition.
 */
private fun holdsPillEvents(events: State<(RemoteScreenEvent) -> Unit>): (RemoteScreenEvent) -> Unit =
    events.value

// Opens the pill menu while this effect is in the composition and closes it again on dispose.
private fun holdsPillEffect(
    events: State<(RemoteScreenEvent) -> Unit>,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    holdsPillEvents(events).invoke(RemoteScreenEvent.PillMenu(true))
    // The dispose callback reads the holder again, so the closing event goes to whichever onEvent
    // is current when the menu leaves.
    return scope.onDispose {
        holdsPillEvents(events).invoke(RemoteScreenEvent.PillMenu(false))
    }
}

private fun pickerOpen(open: MutableState<Boolean>): Boolean = open.value

private fun setPickerOpen(open: MutableState<Boolean>, value: Boolean) {
    open.value = value
}

/**
 * Opens the menu before reporting the tap, the same order as the other triggers.
 */
private fun pickerTapped(onEvent: (RemoteScreenEvent) -> Unit, open: MutableState<Boolean>) {
    setPickerOpen(open, true)
    onEvent(RemoteScreenEvent.PillTapped)
}

private fun pickerDescription(name: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = name
}

@Composable
private fun pickerContent(
    state: RemoteScreenUiState,
    open: MutableState<Boolean>,
    onEvent: (RemoteScreenEvent) -> Unit,
) {
    val displays = state.displays
    val display = state.display
    // Keyed on state as well, so the callback compares each choice with the current display.
    val onChoose = remember(open, state, onEvent) { { index: Int -> pickerChoose(state, onEvent, open, index) } }
    DisplayChooser(displays, display, onChoose)
}

private fun pickerChoose(
    state: RemoteScreenUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    open: MutableState<Boolean>,
    index: Int,
) {
    // Closing happens for every choice. A choice equal to the current display only closes the menu
    // and sends no event.
    setPickerOpen(open, false)
    if (index != state.display) onEvent(RemoteScreenEvent.ChooseDisplay(index))
}

@Composable
private fun displayChooserContent(
    displays: List<RemoteDisplay>,
    shown: Int,
    onChoose: (Int) -> Unit,
    tonalPanel: ColumnScope,
) {
    // Title first, then the scaled tiles; the panel's column scope is passed in but not read.
    SectionTitle(stringResource(Res.string.remote_choose_display))
    DisplayTiles(displays = displays, shown = shown, onChoose = onChoose)
}

/**
 * Sets the display name as the description, as DisplayTile does inline.
 */
private fun displayTileDescription(
    display: RemoteDisplay,
    semantics: SemanticsPropertyReceiver,
) {
    semantics.contentDescription = display.name
}

/**
 * Same Boolean-to-mode mapping as the lambda in InputToggle.
 */
private fun inputToggleChoose(onInput: (InputMode) -> Unit, mouse: Boolean) {
    onInput(if (mouse) InputMode.Mouse else InputMode.Trackpad)
}

/**
 * Wraps a speed value in TrackpadSpeedChanged.
 */
private fun speedChanged(onEvent: (RemoteScreenEvent) -> Unit, speed: Int) {
    onEvent(RemoteScreenEvent.TrackpadSpeedChanged(speed))
}

// Opens the keyboard chooser and reports the tap, so the pill stays up while it is open.
private fun toggleKeyboardMenu(onEvent: (RemoteScreenEvent) -> Unit, open: MutableState<Boolean>) {
    // Sets open to true whatever its current value, so a second tap leaves the chooser open.
    open.value = true
    onEvent(RemoteScreenEvent.PillTapped)
}

@Composable
private fun keyboardMenuContent(state: RemoteScreenUiState, onEvent: (RemoteScreenEvent) -> Unit, open: MutableState<Boolean>) {
    // picking a keyboard closes the menu; the choice persists on the role state
    KeyboardMenuPanel(
        chosen = state.keyboardChoice,
        onChoose = remember(onEvent) {
            { keyboard ->
                open.value = false
                // Closing happens before the event, so the popup is gone before the caller reacts
                // to the new keyboard.
                onEvent(RemoteScreenEvent.ChooseKeyboard(keyboard))
            }
        },
    )
}

/**
 * A fixed two-row keyboard chooser, first the Android row, then the RemoteKeyboard.Mac row,
 * followed by a note. Only the row equal to chosen is marked.
 */
@Composable
fun KeyboardMenuPanel(chosen: RemoteKeyboard, onChoose: (RemoteKeyboard) -> Unit, modifier: Modifier = Modifier) {
    // TonalPanel here keeps its default shape and padding, unlike the display chooser.
    TonalPanel(modifier = modifier) {
        SectionTitle(
            text = stringResource(Res.string.remote_keyboard_choose),
            contentPadding = PaddingValues(start = LinkSpacing.s3, top = LinkSpacing.s2, bottom = LinkSpacing.s1),
        )
        // A null glyph makes this row show the keyboard icon.
        KeyboardOption(
            keyboard = RemoteKeyboard.Android,
            chosen = chosen,
            title = Res.string.remote_keyboard_android,
            body = Res.string.remote_keyboard_android_body,
            glyph = null,
            onChoose = onChoose,
        )
        KeyboardOption(
            keyboard = RemoteKeyboard.Mac,
            chosen = chosen,
            title = Res.string.remote_keyboard_mac,
            body = Res.string.remote_keyboard_mac_body,
            // the Command-key glyph as the illustration
            glyph = "\u2318",
            onChoose = onChoose,
        )
        // The note is styled in the secondary text colour.
        Text(
            text = stringResource(Res.string.remote_keyboard_note),
            modifier = Modifier.padding(horizontal = LinkSpacing.s3, vertical = LinkSpacing.s2),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun MoreMenuPanel(
    sound: Boolean?,
    offerTeardown: Boolean,
    onEvent: (RemoteScreenEvent) -> Unit,
    open: MutableState<Boolean>,
) {
    // Entries: sound (only when a sound state is known), reconnect, explicit disconnect (only when
    // offered), picture, stats, settings. Every tap closes the menu before sending its event.
    TonalPanel(
        shape = LinkTheme.shapes.lg,
        contentPadding = PaddingValues(LinkSpacing.s2),
    ) {
        // A null sound value leaves out the entry; the pill passes a value only in its tight tier.
        if (sound != null) {
            SidebarItem(
                label = stringResource(if (sound) Res.string.remote_sound_on else Res.string.remote_sound_off),
                icon = painterResource(if (sound) DesignRes.drawable.ic_volume else DesignRes.drawable.ic_volume_mute),
                selected = sound,
                onClick = { open.value = false; onEvent(RemoteScreenEvent.ToggleSound) },
            )
        }
        // Reconnect is always listed.
        SidebarItem(
            label = stringResource(Res.string.remote_reconnect),
            icon = painterResource(DesignRes.drawable.ic_refresh),
            selected = false,
            onClick = { open.value = false; onEvent(RemoteScreenEvent.Reconnect) },
        )
        // Of the callers here, only RemoteMoreButton sets this, through MoreMenu's disconnect
        // argument.
        if (offerTeardown) {
            // The explicit disconnect entry is tinted with the error colour.
            SidebarItem(
                label = stringResource(Res.string.device_disconnect),
                icon = painterResource(DesignRes.drawable.ic_stop),
                selected = false,
                onClick = { open.value = false; onEvent(RemoteScreenEvent.Stop) },
                tint = MaterialTheme.colorScheme.error,
            )
        }
        // Picture → the viewer settings panel. The test tag lets UI tests target this entry.
        SidebarItem(
            label = stringResource(Res.string.picture_panel),
            icon = painterResource(DesignRes.drawable.ic_tune),
            selected = false,
            onClick = { open.value = false; onEvent(RemoteScreenEvent.OpenPicture) },
            modifier = Modifier.testTag("e2e:remote.more.picture"),
        )
        // Closes the menu, then sends OpenStats.
        SidebarItem(
            label = stringResource(Res.string.remote_stats),
            icon = painterResource(DesignRes.drawable.ic_connection),
            selected = false,
            onClick = { open.value = false; onEvent(RemoteScreenEvent.OpenStats) },
        )
        // Closes the menu, then sends OpenSettings.
        SidebarItem(
            label = stringResource(Res.string.remote_settings),
            icon = painterResource(DesignRes.drawable.ic_settings),
            selected = false,
            onClick = { open.value = false; onEvent(RemoteScreenEvent.OpenSettings) },
        )
    }
}

/**
 * Caps any popup content at the floatingCard width.
 */
@Composable
private fun MenuPopupContent(content: @Composable () -> Unit) {
    Box(modifier = Modifier.widthIn(max = LinkSizes.floatingCard)) {
        content()
    }
}
