/*
 * Draws an on-screen Mac keyboard for the remote screen and turns touches on it into
 * RemoteScreenEvent calls. MacKeyboardHost reads the place for the current orientation from the
 * state. It either docks the panel at the bottom or shows it as a window the user can drag and
 * resize, and it reports a new frame only when a gesture ends. MacKeyboardPanel stacks an optional
 * header above Keys. Keys keeps the popup state, a start time and the keyboard's window edges.
 * keysContent sizes a 15-unit grid and places every Key. Each Key sends modifier down and up
 * events or key presses, and records the press so the popup of the held key is drawn above it.
 */
package now.getlinked.remote.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.remote.domain.KeyboardFrame
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.getValue
import now.getlinked.designsystem.LinkSizes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_keyboard_move
import org.jetbrains.compose.resources.stringResource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.semantics.Role
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_dock_bottom
import now.getlinked.designsystem.resources.ic_float_window
import now.getlinked.ui.resources.mac_keyboard_docked
import now.getlinked.ui.resources.mac_keyboard_floating
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.TextUnit
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.ic_keyboard
import now.getlinked.ui.resources.remote_keyboard_android
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.Icon
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import now.getlinked.designsystem.LocalReduceMotion
import now.getlinked.designsystem.components.logged
import now.getlinked.remote.domain.MacKeyCap
import now.getlinked.ui.resources.mac_keyboard_sent
import androidx.compose.runtime.setValue
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.times
import kotlin.time.TimeSource
import now.getlinked.remote.domain.KeyPopup
import now.getlinked.remote.domain.KeyPopupState
import now.getlinked.remote.domain.MacKeyboard
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.text.BasicText
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.onLongClick
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import now.getlinked.remote.domain.KeyCorners
import now.getlinked.remote.domain.MacModifier
import now.getlinked.remote.domain.PlacedKey
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.resources.ic_backspace
import now.getlinked.designsystem.resources.ic_globe
import now.getlinked.designsystem.resources.ic_triangle_down
import now.getlinked.designsystem.resources.ic_triangle_left
import now.getlinked.designsystem.resources.ic_triangle_right
import now.getlinked.designsystem.resources.ic_triangle_up
import now.getlinked.remote.domain.KeyName
import now.getlinked.ui.resources.mac_key_esc
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.resources.ic_brightness_high
import now.getlinked.designsystem.resources.ic_brightness_low
import now.getlinked.designsystem.resources.ic_fast_forward
import now.getlinked.designsystem.resources.ic_lock
import now.getlinked.designsystem.resources.ic_microphone
import now.getlinked.designsystem.resources.ic_mission_control
import now.getlinked.designsystem.resources.ic_moon
import now.getlinked.designsystem.resources.ic_play_pause
import now.getlinked.designsystem.resources.ic_rewind
import now.getlinked.designsystem.resources.ic_search
import now.getlinked.designsystem.resources.ic_volume_down
import now.getlinked.designsystem.resources.ic_volume_mute
import now.getlinked.designsystem.resources.ic_volume_up
import now.getlinked.input.domain.MacSystemKey
import now.getlinked.remote.domain.MacKeyboardPlace
import now.getlinked.ui.resources.mac_key_brightness_down
import now.getlinked.ui.resources.mac_key_brightness_up
import now.getlinked.ui.resources.mac_key_caps
import now.getlinked.ui.resources.mac_key_command
import now.getlinked.ui.resources.mac_key_control
import now.getlinked.ui.resources.mac_key_delete
import now.getlinked.ui.resources.mac_key_dictation
import now.getlinked.ui.resources.mac_key_down
import now.getlinked.ui.resources.mac_key_fast_forward
import now.getlinked.ui.resources.mac_key_fn
import now.getlinked.ui.resources.mac_key_focus
import now.getlinked.ui.resources.mac_key_left
import now.getlinked.ui.resources.mac_key_lock
import now.getlinked.ui.resources.mac_key_mission_control
import now.getlinked.ui.resources.mac_key_mute
import now.getlinked.ui.resources.mac_key_option
import now.getlinked.ui.resources.mac_key_play
import now.getlinked.ui.resources.mac_key_return
import now.getlinked.ui.resources.mac_key_rewind
import now.getlinked.ui.resources.mac_key_right
import now.getlinked.ui.resources.mac_key_shift
import now.getlinked.ui.resources.mac_key_space
import now.getlinked.ui.resources.mac_key_spotlight
import now.getlinked.ui.resources.mac_key_tab
import now.getlinked.ui.resources.mac_key_up
import now.getlinked.ui.resources.mac_key_volume_down
import now.getlinked.ui.resources.mac_key_volume_up
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.ui.tooling.preview.Preview
import now.getlinked.designsystem.LinkColors
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.ui.resources.mac_keyboard_hide
import now.getlinked.ui.resources.remote_keyboard_mac
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.unit.Density
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color

/**
 * Same string as the literal test tag set on the panel's Column in MacKeyboardPanel.
 */
const val MAC_KEYBOARD_TAG = "remote.macKeyboard"

/**
 * Duration in milliseconds of the fill colour change in HeaderIcon; replaced by an instant snap
 * when reduce motion is on.
 */
private const val TOGGLE_MS = 150

/**
 * Font size of the header's glyph and title texts.
 */
private val HEADER_TITLE = 16.sp

private const val MAIN_SHARE = 0.40f

private const val MINOR_SHARE = 0.28f

private const val INSET_SHARE = 0.10f

private const val HALF_SHARE = 0.70f

private const val ICON_SHARE = 0.50f

internal val LEGEND_MIN = LinkSpacing.s2_5

internal val LEGEND_MAX = LinkSpacing.s5 + LinkSpacing.s0_5

/**
 * Factor on the summed main and minor legend heights in KeyFace's twoRows check. With mainDp 16,
 * minorDp 11 and inset 4, a key needs (16 + 11) × 1.15 + 8 = 39.05 dp of height to stack two
 * legends.
 */
private const val TWO_LINES = 1.15f

/**
 * A modifier key shows its name under its symbol only when its width is at least this many minor
 * legend sizes; minorDp 10 needs 56 dp.
 */
private const val WORD_WIDTH = 5.6f

/**
 * Gap between keys as a share of one key unit, before clamping: a 50 dp unit gives 6 dp, which is
 * then kept between keyGap and s1_5.
 */
private const val GAP_SHARE = 0.12f

/**
 * Key corner radius as a share of one key unit: a 50 dp unit gives 8 dp, which is then kept
 * between s1 and s2.
 */
private const val CORNER_SHARE = 0.16f

/**
 * Places the keyboard inside the caller's constraints, floating or docked. The floating window is
 * used only when the state asks for it and KeyboardFrame.canFloat allows the width. Otherwise the
 * panel is docked at the bottom and shifted down by drop times its own height. With drop 0.5 and a
 * 300 px tall panel, it moves down 150 px. drop is ignored when floating.
 */
@Composable
fun BoxWithConstraintsScope.MacKeyboardHost(
  state: MacKeyboardUiState,
  onEvent: (RemoteScreenEvent) -> Unit,
  landscape: Boolean,
  keyboardButton: (@Composable () -> Unit)? = null,
  drop: Float = 0f,
) {
  // KeyboardFrame works with plain dp values as Float, so the constraints are unwrapped from Dp
  // here.
  val screenWidth = maxWidth.value
  val screenHeight = maxHeight.value
  // Docked or floating, and the saved frame, are kept separately for landscape and portrait.
  val place = state.place(landscape)
  // A narrow screen falls back to the docked branch even when the saved place says floating.
  val canFloat = KeyboardFrame.canFloat(screenWidth)

  if (place.floating && canFloat) {
    // A draggable window. The frame is clamped to the visible screen.
    val frameState =
      remember(landscape, place) {
        // Recreated whenever landscape or the saved place changes, so a frame reported through
        // onPlaced and stored back in the state replaces the local one. A missing frame starts
        // from KeyboardFrame.initial, and any frame is clamped to the current width and height.
        mutableStateOf(
          (place.frame ?: KeyboardFrame.initial(screenWidth, screenHeight))
            .clamped(screenWidth, screenHeight)
        )
      }
    // Reported once, when a drag or resize ends, not on every move.
    val onPlaced = remember(onEvent, frameState, screenHeight, landscape) { { onEvent(RemoteScreenEvent.MacKeyboardPlaced(MacKeyboardPlace(floating = true, frame = frameState.value), landscape)) } }
    // The drag detector below restarts only when landscape, screen size or the frame holder changes. It reads
    // onPlaced through this state so it gets the latest callback, not one captured when the
    // detector started.
    val onPlacedState = rememberUpdatedState(onPlaced)
    // Reading the value here makes the window Box recompose on every move or resize.
    val frame = frameState.value

    // The window's position and size come straight from the frame, in dp.
    Box(
      modifier =
        Modifier
          .offset(x = frame.x.dp, y = frame.y.dp)
          .size(frame.width.dp, frame.height.dp),
    ) {
      // In a floating window, the frame itself decides whether the function row is shown.
      MacKeyboardPanel(
        state = state,
        onEvent = onEvent,
        modifier = Modifier.fillMaxSize(),
        functionRow = frame.functionRow,
        floating = true,
        canFloat = true,
        landscape = landscape,
        // Moves the window while dragging; the new frame is reported when the finger lifts.
        handle =
          Modifier
            .pointerInput(landscape, screenWidth, screenHeight, frameState) {
              // Each drag delta arrives in pixels and is converted to dp by the pointer scope's
              // density. It is then applied through KeyboardFrame.moved together with the screen
              // size. The change is consumed so handlers below the header don't also react to it.
              detectDragGestures(
                onDragEnd = { onPlacedState.value() },
                onDrag = { change, drag ->
                  change.consume()
                  frameState.value =
                    frameState.value.moved(
                      dx = drag.x.toDp().value,
                      dy = drag.y.toDp().value,
                      screenWidth = screenWidth,
                      screenHeight = screenHeight,
                    )
                },
              )
            },
        keyboardButton = keyboardButton,
      )
      // Drawn after the panel in the same Box, so the resize handles lie on top of the panel's
      // edges and get touches there first.
      ResizeEdges(
        { handle, dx, dy ->
          frameState.value = frameState.value.resized(handle, dx, dy, screenWidth, screenHeight)
        },
        // Reported once on release, not on every pixel of a resize.
        { onPlacedState.value() },
      )
    }
  } else {
    // Docked at the bottom, or floating on a screen too narrow to float.
    val height = KeyboardFrame.dockedHeight(screenHeight)
    // The docked panel spans the full width at the bottom. graphicsLayer moves it only when drawn,
    // so its layout size stays the same whatever drop is.
    Box(
      modifier =
        Modifier
          .align(Alignment.BottomCenter)
          .fillMaxWidth()
          .graphicsLayer { translationY = drop * size.height },
    ) {
      // The function row is shown only when the docked height is at least 240 dp. A docked height
      // of 260 shows it, and 200 hides it.
      MacKeyboardPanel(
        state = state,
        onEvent = onEvent,
        modifier = Modifier.fillMaxWidth().height(height.dp),
        functionRow = height >= 240f,
        floating = false,
        canFloat = canFloat,
        landscape = landscape,
      )
    }
  }
}

// Lays out the draggable resize handles around the keyboard panel.
@Composable
private fun ResizeEdges(onResize: (KeyboardFrame.Handle, Float, Float) -> Unit, onDone: () -> Unit) {
    // Thickness of every resize handle; corner handles use twice this as their side.
    val edge = LinkSizes.keyboardResizeEdge
    // Keep the latest callbacks without restarting the pointer input coroutines.
    val resize by rememberUpdatedState(onResize)
    val done by rememberUpdatedState(onDone)
    // Fills the window so that each handle can align to its own edge or corner.
    Box(Modifier.fillMaxSize()) {
        // One invisible touch target is drawn for each Handle entry, aligned to the matching edge
        // or corner.
        KeyboardFrame.Handle.entries.forEach { handle ->
            val align = when (handle) {
                KeyboardFrame.Handle.Left -> Alignment.CenterStart
                KeyboardFrame.Handle.Right -> Alignment.CenterEnd
                KeyboardFrame.Handle.Top -> Alignment.TopCenter
                KeyboardFrame.Handle.Bottom -> Alignment.BottomCenter
                KeyboardFrame.Handle.TopLeft -> Alignment.TopStart
                KeyboardFrame.Handle.TopRight -> Alignment.TopEnd
                KeyboardFrame.Handle.BottomLeft -> Alignment.BottomStart
                KeyboardFrame.Handle.BottomRight -> Alignment.BottomEnd
            }
            // Corner handles are squares of 2 × edge; with a 12 dp edge, they are 24 dp. Side
            // handles are edge thick and cover the middle 60% of their side, so they leave the
            // corners to the corner handles.
            val sz = when {
                (handle.left || handle.right) && (handle.top || handle.bottom) -> Modifier.size(edge * 2)
                handle.left || handle.right -> Modifier.width(edge).fillMaxHeight(0.6f)
                else -> Modifier.height(edge).fillMaxWidth(0.6f)
            }
            // Keyed on handle only. The callbacks are read through the updated state above, so a
            // new lambda doesn't restart the gesture detector. Deltas are passed on in dp.
            Box(
                Modifier.align(align).then(sz).pointerInput(handle) {
                    detectDragGestures(
                        onDragEnd = { done() },
                        onDrag = { change, drag ->
                            change.consume()
                            resize(handle, drag.x.toDp().value, drag.y.toDp().value)
                        },
                    )
                },
            )
        }
    }
}

/**
 * Test-visible semantics key that carries the enlarged outer corner radius of a key, in dp, set by
 * keyButtonSemantics.
 */
val KeyOuterCorner = SemanticsPropertyKey<Float>("KeyOuterCorner")

/**
 * Lets a semantics block write keyOuterCorner = value for the key above.
 */
var SemanticsPropertyReceiver.keyOuterCorner by KeyOuterCorner

/**
 * Zero corner used to square off the bottom of the docked panel.
 */
private val CornerSize0 = CornerSize(0.dp)

/**
 * The manual Mac keyboard. When floating, a header with the drag handle is
 * shown above the keys.
 */
@Composable
fun MacKeyboardPanel(
    state: MacKeyboardUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    modifier: Modifier = Modifier,
    functionRow: Boolean = true,
    floating: Boolean = false,
    canFloat: Boolean = true,
    landscape: Boolean = true,
    handle: Modifier = Modifier,
    keyboardButton: (@Composable () -> Unit)? = null,
    held: String? = null,
    heldAlpha: Float = 1f,
) {
    // Floating panels keep all lg corners rounded; docked ones keep only the top two.
    val colors = LinkTheme.colors
    // Docked: square off the bottom corners.
    val shape = if (floating) LinkTheme.shapes.lg
    else LinkTheme.shapes.lg.copy(bottomEnd = CornerSize0, bottomStart = CornerSize0)
    // The floating panel gets only a hairline of top padding because the header sits at its top;
    // docked panels get s2 on all sides.
    Column(
        modifier
            .testTag("remote.macKeyboard")
            .pointerInput(Unit, KeepsTouches)
            .background(colors.surfaceLow, shape)
            .padding(start = LinkSpacing.s2, end = LinkSpacing.s2, bottom = LinkSpacing.s2,
                top = if (floating) Dp.Hairline else LinkSpacing.s2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The header, with the drag handle, is only shown when floating.
        if (floating) {
            Header(
                state = state,
                onEvent = onEvent,
                landscape = landscape,
                handle = handle,
                keyboardButton = keyboardButton,
            )
        }
        // top is the docked panel's top padding. It is passed down to the outer corner radius
        // calculation in keysContent, and is null when floating.
        Keys(state, onEvent, functionRow,
            // Stretch the rows over the remaining height.
            Modifier.weight(1f).fillMaxWidth(), held, heldAlpha,
            top = if (floating) null else LinkSpacing.s2)
    }
}

/**
 * Resolves the move label and the colours, then hands off to the header overload that lays out the
 * row, inside a full-width BoxWithConstraints.
 */
@Composable
private fun Header(
    state: MacKeyboardUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    landscape: Boolean,
    handle: Modifier,
    keyboardButton: (@Composable () -> Unit)?,
) {
    val colors = LinkTheme.colors
    // Becomes the content description of the whole header row, which is also the drag handle.
    val moveName = stringResource(Res.string.mac_keyboard_move)
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        Header(handle, moveName, colors, state, onEvent, landscape, keyboardButton)
    }
}

/**
 * Docked or floating switch for the keyboard. Tapping the option that is already chosen sends
 * nothing. Otherwise it sends MacKeyboardPlaced with the current orientation's place, where only
 * floating changes: a floating place with a saved frame switched to docked keeps that frame.
 */
@Composable
fun KeyboardPlacement(
    state: MacKeyboardUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    floating: Boolean,
    landscape: Boolean,
    size: Dp = LinkSizes.keyboardHeaderControl,
) {
    PlacementToggle(floating, size) { value ->
        if (value == floating) return@PlacementToggle
        // The place for the current orientation keeps its frame; only docked or floating flips.
        onEvent(RemoteScreenEvent.MacKeyboardPlaced(state.place(landscape).copy(floating = value), landscape))
    }
}

/**
 * Docked is the first icon and maps to false; floating is the second and maps to true.
 */
@Composable
private fun PlacementToggle(floating: Boolean, size: Dp, onFloating: (Boolean) -> Unit) {
    IconPairToggle(
        DesignRes.drawable.ic_dock_bottom to stringResource(Res.string.mac_keyboard_docked),
        DesignRes.drawable.ic_float_window to stringResource(Res.string.mac_keyboard_floating),
        floating,
        size,
        onFloating,
    )
}

/** Two icons that read as one segmented button: the outer corners are fully
 *  rounded, the corners facing each other use a small radius, with a narrow
 *  gap between the two blocks. */
@Composable
fun IconPairToggle(
    first: Pair<DrawableResource, String>,
    second: Pair<DrawableResource, String>,
    secondChosen: Boolean,
    size: Dp,
    onChoose: (Boolean) -> Unit,
) {
    // CornerSize(50) is 50 percent of the size, which fully rounds the outer corners; join is the
    // small radius where the two blocks meet.
    val full = CornerSize(50)
    val join = CornerSize(LinkSpacing.s1)
    // selectableGroup groups the two radio-role icons for accessibility services.
    Row(
        Modifier.selectableGroup(),
        horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s0_5),
        verticalAlignment = Alignment.Top,
    ) {
        // The arguments run topStart, topEnd, bottomEnd, bottomStart, so this block is rounded on
        // its left and nearly square on its right. It counts as selected when the second option is
        // not chosen.
        HeaderIcon(
            icon = painterResource(first.first),
            description = first.second,
            shape = RoundedCornerShape(full, join, join, full),
            selected = !secondChosen,
            size = size,
            role = Role.RadioButton,
        ) { onChoose(false) }
        // Mirror of the first block: nearly square on the left and fully rounded on the right.
        HeaderIcon(
            icon = painterResource(second.first),
            description = second.second,
            shape = RoundedCornerShape(join, full, full, join),
            selected = secondChosen,
            size = size,
            role = Role.RadioButton,
        ) { onChoose(true) }
    }
}

/**
 * Text size of the labelled Android keyboard button.
 */
private val HEADER_BUTTON: TextUnit = 13.sp

/**
 * The Android keyboard button: a header-style icon button when unlabelled, and a labelled,
 * pill-shaped button with centred text otherwise.
 */
@Composable
private fun AndroidKeyboardButton(labelled: Boolean, onClick: () -> Unit) {
    // The same string is the visible label and, without a label, the icon's content description.
    val label = stringResource(Res.string.remote_keyboard_android)
    // Without a label, a pill-shaped icon button is drawn and the function returns early.
    if (!labelled) {
        HeaderIcon(
            icon = painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_keyboard),
            description = label,
            shape = LinkTheme.shapes.pill,
            selected = false,
            onClick = onClick,
        )
        return
    }
    val scheme = MaterialTheme.colorScheme
    val shape = LinkTheme.shapes.pill
    // Clipped first, so the background and the focus ring follow the pill shape. The horizontal
    // padding sets the pill's width around the label.
    Box(
        modifier = Modifier
            .height(LinkSizes.keyboardHeaderControl)
            .clip(shape)
            .background(scheme.secondaryContainer)
            .pressable(role = Role.Button, onClick = onClick)
            .focusRing(shape)
            .padding(horizontal = LinkSpacing.s3_5),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelLarge.copy(fontSize = HEADER_BUTTON),
            color = scheme.onSecondaryContainer,
            maxLines = 1,
        )
    }
}

@Composable
private fun HeaderIcon(
    icon: Painter,
    description: String,
    shape: Shape,
    /** Selected fills with primary and tints the icon on-primary; unselected
     * fills with surfaceHigh and tints the icon on-surface. */
    selected: Boolean,
    /** Header control size. */
    size: Dp = LinkSizes.keyboardHeaderControl,
    /** RadioButton makes the control selectable; any other role makes it pressable. */
    role: Role = Role.Button,
    onClick: () -> Unit,
) {
    val colors = LinkTheme.colors
    val reduceMotion = LocalReduceMotion.current
    // The fill animates between primary and surfaceHigh whenever selected changes; with reduce
    // motion, it jumps at once.
    val fill by animateColorAsState(
        targetValue = if (selected) colors.primary else colors.surfaceHigh,
        animationSpec = if (reduceMotion) snap() else tween(TOGGLE_MS),
        label = "fill",
    )
    // The description is set on the Box while the Icon's description is null, so the control is
    // announced once.
    Box(
        modifier = Modifier
            .size(size)
            .clip(shape)
            .background(fill)
            .then(
                if (role == Role.RadioButton) {
                    // Radio-role controls expose their selected state through selectable; every
                    // other role goes through pressable.
                    Modifier.selectable(
                        selected = selected,
                        role = role,
                        onClick = logged("radio", onClick),
                    )
                } else {
                    Modifier.pressable(role = role, onClick = onClick)
                },
            )
            .focusRing(shape)
            .semantics { contentDescription = description },
        contentAlignment = Alignment.Center,
    ) {
        // The icon has a fixed s5 size, whatever the control size is.
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(LinkSpacing.s5),
            tint = if (selected) colors.onPrimary else colors.onSurface,
        )
    }
}

/** Shows the last sent combo as a chip, modifier glyphs first, then the key. */
@Composable
private fun SentChip(sent: SentCombo) {
    // The chip's text comes from a format string resource that receives the built combo.
    val colors = LinkTheme.colors
    // Each modifier glyph is followed by a space, then "+ ", then the key label. Modifiers with
    // glyphs G1 and G2 and key V give "G1 G2 + V"; with no modifiers, only the key label is shown.
    val combo = buildString {
        sent.modifiers.forEach { append(it.glyph).append(' ') }
        if (sent.modifiers.isNotEmpty()) append("+ ")
        append(keyLabel(sent.key))
    }
    Text(
        text = stringResource(Res.string.mac_keyboard_sent, combo),
        modifier = Modifier
            .clip(LinkTheme.shapes.chip)
            .background(colors.primaryContainer)
            .padding(horizontal = LinkSpacing.s2, vertical = LinkSpacing.s1),
        color = colors.onPrimaryContainer,
        maxLines = 1,
        style = MaterialTheme.typography.labelMedium,
    )
}

@Composable
private fun keyLabel(key: MacKeyCap): String {
    // The system key name wins, then the localised key name, and only then the cap's raw label.
    val systemLabel = key.system?.let { stringResource(systemName(it)) }
    return systemLabel ?: key.name?.let { stringResource(keyName(it)) } ?: key.label
}

internal object KeyboardMetrics {
    val keyHeight = 40.dp
    val keyGap = 4.dp
    val sectionGap = 10.dp
}

@Composable
private fun Keys(
    state: MacKeyboardUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    functionRow: Boolean,
    modifier: Modifier,
    held: String? = null,
    heldAlpha: Float = 1f,
    top: Dp? = null,
) {
    // The layout differs with and without the function row, so every position below depends on
    // this choice.
    val keys = MacKeyboard.keys(functionRow)

    // When a key label is held, the popup starts already pressed on the matching key.
    val popup = remember(functionRow) {
        val initial = held?.let { heldLabel ->
            keys.firstOrNull { it.cap.label == heldLabel || KeyPopup.legend(it.cap) == heldLabel }
                ?.let { KeyPopupState.none<PlacedKey>().press(it, 0L) }
        } ?: KeyPopupState.none<PlacedKey>()
        androidx.compose.runtime.mutableStateOf(initial)
    }
    // Start mark for press times: pressKey records milliseconds elapsed since this moment.
    val clock = remember { TimeSource.Monotonic.markNow() }

    // The settled alpha only applies while a key is held.
    val keysFade = rememberKeyPopupAlpha(popup.value, heldAlpha.takeIf { held != null }) { shownAt ->
        popup.value = popup.value.expire(shownAt)
    }

    // Horizontal edges of the keyboard in window coordinates, unbounded until first layout.
    val bounds = remember { androidx.compose.runtime.mutableStateOf(Float.NEGATIVE_INFINITY to Float.POSITIVE_INFINITY) }

    // Used to convert window pixel positions into dp for the popup placement.
    val density = LocalDensity.current
    // Records the keyboard's left and right edges in window dp after each layout. Left 100 px and
    // width 800 px at density 2 give 50 to 450. KeyPopup.left uses these edges to place the popup.
    BoxWithConstraints(modifier.onGloballyPositioned { coords ->
        val left = coords.positionInWindow().x
        bounds.value = with(density) { left.toDp().value to (left + coords.size.width).toDp().value }
    }) {
        // The BoxWithConstraints scope is passed on so keysContent can size the grid from its max
        // width and height.
        keysContent(functionRow, density, keys, state, onEvent, popup, top, clock, keysFade, bounds, this)
    }
}

/**
 * One key cap. Touches are turned into down and up events here, and onDown tells the popup which
 * key is pressed.
 */
@Composable
private fun Key(
    placed: PlacedKey,
    state: MacKeyboardUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    modifier: Modifier,
    notch: Dp,
    upper: Dp,
    corner: Dp,
    legends: Legends,
    onDown: () -> Unit = {},
    outer: Pair<KeyCorners.Outer, Dp>? = null,
) {
    val cap = placed.cap
    val haptics = LocalHapticFeedback.current
    val currentOnDown = rememberUpdatedState(onDown)
    val colors = LinkTheme.colors
    // Only modifier keys can be on, and only while their modifier is in state.on.
    val on = cap.modifier?.let { it in state.on } ?: false
    // Local press highlight, set and cleared only by this key's own gesture loop.
    val pressed = remember { mutableStateOf(false) }
    // The remembered lambdas and the gesture loop read events and Fn through these holders, so
    // they see current values without being rebuilt.
    val currentOnEvent = rememberUpdatedState(onEvent)
    val fn = rememberUpdatedState(MacModifier.Fn in state.on)
    // Keys with a positive notch use ReturnShape, built from the notch width, the single-row
    // height and the corner. A key with an outer corner enlarges only that top corner. All others
    // are uniformly rounded.
    val shape: Shape = when {
        placed.notch > 0f -> ReturnShape(notch, upper, corner)
        outer != null -> RoundedCornerShape(
            topStart = if (outer.first == KeyCorners.Outer.TopStart) outer.second else corner,
            topEnd = if (outer.first == KeyCorners.Outer.TopEnd) outer.second else corner,
            bottomEnd = corner,
            bottomStart = corner,
        )

        else -> RoundedCornerShape(corner)
    }

    // A modifier key sends MacModifierDown. A system key sends MacSystemPressed when it has no key
    // code (code < 0) or Fn is not on. In every other case the plain key is sent. So a system key
    // with a code of 0 or more types its plain key while Fn is on. Fn is read when pressed, not
    // when remembered.
    val down: () -> Unit = remember(cap, currentOnEvent, fn) {
        {
            val modifier = cap.modifier
            val system = cap.system
            if (modifier != null)
                currentOnEvent.value(
                    RemoteScreenEvent.MacModifierDown(
                        modifier
                    )
                )
            else if (system != null && (cap.code < 0 || !fn.value))
                currentOnEvent.value(RemoteScreenEvent.MacSystemPressed(system, cap))
            else currentOnEvent.value(RemoteScreenEvent.MacKeyboardKey(cap))
        }
    }
    // Release only matters for modifiers; other keys send nothing when lifted.
    val up: () -> Unit = remember(cap, currentOnEvent) {
        {
            cap.modifier?.let { currentOnEvent.value(RemoteScreenEvent.MacModifierUp(it)) }
        }
    }
    // Accessibility name, also used by the click action below.
    val name = keyDescription(cap)
    // An active modifier colour takes priority over the press highlight.
    val keyback =
        if (on) colors.primaryContainer else if (pressed.value) colors.surfaceHighest else colors.surfaceHigh
    // Clipped before the background so the fill and touch feedback follow the key's shape.
    BoxWithConstraints(
        modifier
            .clip(shape)
            .background(keyback)
            .semantics { keyButtonSemantics(name, cap, on, outer, down, up, this) }
            .pointerInput(cap) {
                // Each turn of this loop handles one gesture, from first down to all pointers up.
                awaitEachGesture {
                    // Downs already consumed by another handler are ignored, so only a fresh touch
                    // presses the key.
                    val ev = awaitFirstDown(requireUnconsumed = true)
                    // Haptic feedback, highlight, key event and popup press happen in this order
                    // on every new touch.
                    haptics.performHapticFeedback(HapticFeedbackType.KeyboardTap)
                    pressed.value = true
                    down()
                    currentOnDown.value()

                    // Hold the key until the pointer lifts or leaves its bounds.
                    while (true) {
                        // Only the pointer that pressed this key is followed. The hold ends when
                        // that pointer lifts or is no longer reported.
                        val change = awaitPointerEvent().changes.find { it.id == ev.id }
                        if (change == null || !change.pressed) break

                        // Positions are local to the key. On a 100 px wide key, x = 105 ends the
                        // hold, and sliding back in does not press again until the next gesture.
                        val offset = change.position
                        if (offset.x < 0f || offset.x > size.width ||
                            offset.y < 0f || offset.y > size.height
                        )
                            break
                    }

                    // Reached on every exit from the loop above, so each modifier down is followed
                    // by its MacModifierUp.
                    pressed.value = false
                    up()
                }
            },
    ) {
        // KeyContent draws the legends inside the key's clipped box.
        KeyContent(placed, on, state, legends, upper)
    }
}

/**
 * The line height equals the font size and the padding above and below is trimmed, so a legend's
 * box is as tall as its font and the insets alone decide where it sits.
 */
@Composable
@ReadOnlyComposable
private fun legend(size: TextUnit, weight: FontWeight = FontWeight.Normal): TextStyle =
    MaterialTheme.typography.labelLarge.copy(
        fontSize = size,
        fontWeight = weight,
        lineHeight = size,
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.Both),
    )

/**
 * Draws the legends of one key cap: system keys show their icon, modifiers their symbol
 * (and name when there is room), special keys their own glyph or label, arrows a direction
 * triangle, and plain keys the character they type.
 */
@Composable
private fun BoxScope.KeyFace(
    placed: PlacedKey,
    on: Boolean,
    capsLock: Boolean,
    typed: String,
    legends: Legends,
    width: Dp,
    height: Dp,
) {
    val cap = placed.cap
    val ink = if (on) LinkTheme.colors.onPrimaryContainer else LinkTheme.colors.onSurface
    // Horizontal padding is half a spacing step wider than the vertical inset.
    val inset = Modifier.padding(horizontal = legends.inset + LinkSpacing.s0_5, vertical = legends.inset)
    // Vertical inset only.
    val bottom = Modifier.padding(vertical = legends.inset)
    // Main legends use the large style and secondary legends the small one.
    val large = legend(legends.main)
    val small = legend(legends.minor)
    val system = cap.system
    val modifier = cap.modifier
    // Whether the key is tall enough for two stacked legends.
    val twoRows = height >= (legends.mainDp + legends.minorDp) * TWO_LINES + legends.inset * 2
    when {
        // A system key with a key code shows its icon above its label when there is room;
        // otherwise only a centred icon, at most half the key height and never larger than s5.
        system != null ->
            if (twoRows && cap.code >= 0) {
                // Icon on top, the key's label below it.
                Icon(
                    painter = painterResource(systemIcon(system)),
                    contentDescription = null,
                    modifier = inset.align(Alignment.TopCenter).size(legends.icon),
                    tint = ink,
                )
                Text(cap.label, modifier = bottom.align(Alignment.BottomCenter), style = small, color = LinkTheme.colors.text2, maxLines = 1)
            } else {
                Icon(
                    painter = painterResource(systemIcon(system)),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center).size(minOf(height * 0.5f, LinkSpacing.s5)),
                    tint = ink,
                )
            }
        // Fn has no text legend, only the icon in the bottom-start corner.
        modifier == MacModifier.Fn ->
            // Fn shows the Globe icon.
            Icon(
                painter = painterResource(DesignRes.drawable.ic_globe),
                contentDescription = null,
                modifier = inset.align(Alignment.BottomStart).size(legends.icon),
                tint = ink,
            )
        // Right shift puts its label at the bottom end, left shift at the bottom start.
        modifier == MacModifier.LeftShift ||
            modifier == MacModifier.RightShift -> // Each shift pins its label to its own side.
            Text(
                cap.label,
                modifier = inset.align(
                    if (modifier == MacModifier.RightShift) Alignment.BottomEnd else Alignment.BottomStart,
                ),
                color = ink,
                style = large,
            )
        modifier != null -> {
            // Right-hand modifiers anchor their legends at the end, left-hand ones at the start.
            val rightSide = modifier == MacModifier.RightCommand ||
                modifier == MacModifier.RightOption ||
                modifier == MacModifier.RightControl
            // The localised modifier name, shown only when the key has room for two rows and
            // enough width.
            val word = stringResource(keyName(modifier.keyName))
            // Needs both enough height for two rows and a width of at least WORD_WIDTH minor
            // sizes. With minorDp 10, that is 56 dp.
            if (twoRows && width >= legends.minorDp * WORD_WIDTH) {
                // Symbol above the modifier's name.
                val end = if (rightSide) Alignment.TopEnd else Alignment.TopStart
                Text(cap.label, modifier = inset.align(end), style = large, color = ink)
                Text(
                    word,
                    modifier = inset.align(if (rightSide) Alignment.BottomEnd else Alignment.BottomStart),
                    style = small,
                    color = ink,
                    maxLines = 1,
                    overflow = TextOverflow.Clip,
                )
            } else {
                // Too small for symbol + word: the bare centred symbol.
                Text(cap.label, modifier = Modifier.align(Alignment.Center), style = large, color = ink)
            }
        }
        // Escape shows a localised word instead of cap.label.
        cap.name == KeyName.Escape ->
            Text(stringResource(Res.string.mac_key_esc), modifier = bottom.align(Alignment.BottomCenter), style = small, color = ink, maxLines = 1)
        // Delete shows the backspace icon in the bottom-end corner instead of text.
        cap.name == KeyName.Delete ->
            Icon(
                painter = painterResource(DesignRes.drawable.ic_backspace),
                contentDescription = null,
                modifier = inset.align(Alignment.BottomEnd).size(legends.icon),
                tint = ink,
            )
        cap.name == KeyName.Tab ->
            Text(cap.label, modifier = inset.align(Alignment.BottomStart), style = large, color = ink)
        // Return shows a fixed glyph in the top-end corner, with only vertical padding.
        cap.name == KeyName.Return ->
            Text("⏎", modifier = bottom.align(Alignment.TopEnd), style = large, color = ink)
        // The dot uses the success colour while Caps Lock is on and the stroke colour otherwise;
        // the label sits at the bottom start.
        cap.name == KeyName.CapsLock -> {
            // Indicator dot in the top-start corner, tinted while Caps Lock is on.
            Box(
                modifier = inset.align(Alignment.TopStart).size(LinkSizes.keyLight).background(
                    if (capsLock) LinkTheme.colors.success else LinkTheme.colors.stroke,
                    LinkTheme.shapes.pill,
                ),
            )
            Text(
                cap.label,
                modifier = inset.align(Alignment.BottomStart),
                style = large,
                color = ink,
            )
        }
        // The triangle size is 70% of the height, capped at mainDp. An 18 dp tall arrow key with a
        // larger mainDp gets 12.6 dp.
        cap.name == KeyName.Up || cap.name == KeyName.Down ||
            cap.name == KeyName.Left || cap.name == KeyName.Right -> {
            // Arrow keys show a triangle pointing their way.
            val dir = when (cap.name) {
                KeyName.Up -> DesignRes.drawable.ic_triangle_up
                KeyName.Down -> DesignRes.drawable.ic_triangle_down
                KeyName.Left -> DesignRes.drawable.ic_triangle_left
                else -> DesignRes.drawable.ic_triangle_right
            }
            // Capped at the main legend size.
            Icon(
                painter = painterResource(dir),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center).size(minOf(height * 0.7f, legends.mainDp)),
                tint = ink,
            )
        }
        else -> {
            // Plain keys show the character typed on this key.
            Text(
                text = typed,
                modifier = Modifier.align(Alignment.Center),
                style = legend(legends.main, FontWeight.Medium),
                color = ink,
                maxLines = 1,
            )
        }
    }
}

/**
 * Spoken name of a key. A key without a system meaning uses its localised name or its raw label. A
 * system key with a code gives "L, S" for label L and system name S; a system key without a code
 * gives only S.
 */
@Composable
private fun keyDescription(cap: MacKeyCap): String {
    val system = cap.system
    if (system == null) {
        val name = cap.name
        return name?.let { stringResource(keyName(it)) } ?: cap.label
    }
    return if (cap.code >= 0) "${cap.label}, ${stringResource(systemName(system))}"
    else stringResource(systemName(system))
}

/**
 * A when expression with no else branch, so every new KeyName value must get a string here before
 * the code compiles.
 */
private fun keyName(name: KeyName): StringResource = when (name) {
    KeyName.Left -> Res.string.mac_key_left
    KeyName.Right -> Res.string.mac_key_right
    KeyName.Down -> Res.string.mac_key_down
    KeyName.Up -> Res.string.mac_key_up
    KeyName.Escape -> Res.string.mac_key_esc
    KeyName.Delete -> Res.string.mac_key_delete
    KeyName.Tab -> Res.string.mac_key_tab
    KeyName.CapsLock -> Res.string.mac_key_caps
    KeyName.Shift -> Res.string.mac_key_shift
    KeyName.Fn -> Res.string.mac_key_fn
    KeyName.Control -> Res.string.mac_key_control
    KeyName.Option -> Res.string.mac_key_option
    KeyName.Command -> Res.string.mac_key_command
    KeyName.Space -> Res.string.mac_key_space
    KeyName.Return -> Res.string.mac_key_return
    KeyName.Lock -> Res.string.mac_key_lock
}

/**
 * Same exhaustive mapping for system keys; Lock shares its string with KeyName.Lock.
 */
private fun systemName(key: MacSystemKey): StringResource = when (key) {
    MacSystemKey.BrightnessDown -> Res.string.mac_key_brightness_down
    MacSystemKey.BrightnessUp -> Res.string.mac_key_brightness_up
    MacSystemKey.MissionControl -> Res.string.mac_key_mission_control
    MacSystemKey.Spotlight -> Res.string.mac_key_spotlight
    MacSystemKey.Dictation -> Res.string.mac_key_dictation
    MacSystemKey.Focus -> Res.string.mac_key_focus
    MacSystemKey.Rewind -> Res.string.mac_key_rewind
    MacSystemKey.PlayPause -> Res.string.mac_key_play
    MacSystemKey.FastForward -> Res.string.mac_key_fast_forward
    MacSystemKey.Mute -> Res.string.mac_key_mute
    MacSystemKey.VolumeDown -> Res.string.mac_key_volume_down
    MacSystemKey.VolumeUp -> Res.string.mac_key_volume_up
    MacSystemKey.Lock -> Res.string.mac_key_lock
}

/**
 * Icon for each system key, used by KeyFace; also exhaustive, with no fallback.
 */
private fun systemIcon(key: MacSystemKey): DrawableResource = when (key) {
    MacSystemKey.BrightnessDown -> DesignRes.drawable.ic_brightness_low
    MacSystemKey.BrightnessUp -> DesignRes.drawable.ic_brightness_high
    MacSystemKey.MissionControl -> DesignRes.drawable.ic_mission_control
    MacSystemKey.Spotlight -> DesignRes.drawable.ic_search
    MacSystemKey.Dictation -> DesignRes.drawable.ic_microphone
    MacSystemKey.Focus -> DesignRes.drawable.ic_moon
    MacSystemKey.Rewind -> DesignRes.drawable.ic_rewind
    MacSystemKey.PlayPause -> DesignRes.drawable.ic_play_pause
    MacSystemKey.FastForward -> DesignRes.drawable.ic_fast_forward
    MacSystemKey.Mute -> DesignRes.drawable.ic_volume_mute
    MacSystemKey.VolumeDown -> DesignRes.drawable.ic_volume_down
    MacSystemKey.VolumeUp -> DesignRes.drawable.ic_volume_up
    MacSystemKey.Lock -> DesignRes.drawable.ic_lock
}

// ───────────────────────────────────────────────────────────────────────────
// Previews
// ───────────────────────────────────────────────────────────────────────────

/** A representative state: ⌘ active and a ⌘⇧V combo just sent. */
fun sampleMacKeyboard(
    floating: Boolean = false,
    frame: KeyboardFrame? = null,
): MacKeyboardUiState {
    // The first constructor argument takes the active modifiers, so left Command shows as on.
    val modifiers = setOf(MacModifier.LeftCommand)
    // Looks up the V cap in the layout without the function row; first throws if no cap is
    // labelled V.
    val combo = SentCombo(
        listOf(MacModifier.LeftCommand, MacModifier.LeftShift),
        MacKeyboard.keys(false).first { it.cap.label == "V" }.cap,
    )
    // Landscape and portrait get the same floating flag and frame, so the sample looks alike in
    // both orientations.
    return MacKeyboardUiState(
        modifiers,
        sent = combo,
        landscape = MacKeyboardPlace(floating = floating, frame = frame),
        portrait = MacKeyboardPlace(floating = floating, frame = frame),
    )
}

/**
 * Wraps the preview in the touch density theme. Reduce motion is turned on exactly when a key is
 * held. headroom adds empty space above the panel.
 */
@Composable
private fun KeyboardPreview(
    width: Dp,
    height: Dp,
    functionRow: Boolean = true,
    floating: Boolean = false,
    held: String? = null,
    heldAlpha: Float = 1f,
    headroom: Dp = Dp.Hairline,
    state: MacKeyboardUiState = sampleMacKeyboard(floating),
) {
    LinkTheme(density = LinkDensity.Touch, reduceMotion = held != null) {
        KeyboardPreviewContent(width, height, headroom, state, functionRow, floating, held, heldAlpha)
    }
}

@Preview
@Composable
private fun MacKeyboardDockedPreview() {
    // Docked panel, twice the reading width wide and 300 dp high.
    KeyboardPreview(width = LinkSizes.readingWidth * 2, height = 300.dp)
}

@Preview
@Composable
private fun MacKeyboardFloatingPreview() {
    // The height comes from the starting frame for a 1040 by 1040 screen.
    KeyboardPreview(
        width = LinkSizes.readingWidth + LinkSpacing.s10 + LinkSpacing.s5,
        height = KeyboardFrame.initial(1040f, 1040f).height.dp,
        floating = true,
    )
}

@Preview
@Composable
private fun MacKeyboardMinimumPreview() {
    // A small floating panel without the function row.
    KeyboardPreview(
        width = 520.dp,
        height = 200.dp,
        functionRow = false,
        floating = true,
    )
}

@Preview
@Composable
private fun MacKeyboardPhoneLandscapePreview() {
    // In landscape, the phone's width is the screen height, so the docked height is computed from
    // it and the preview is as wide as the phone is tall.
    val phone = LinkSizes.previewNarrowPhone
    val height = KeyboardFrame.dockedHeight(phone.width.value).dp
    // Uses the same 240 dp rule for the function row as the docked host.
    KeyboardPreview(
        width = phone.height,
        height = height,
        functionRow = height >= 240.dp,
    )
}

@Preview
@Composable
private fun MacKeyboardKeyPopupPreview() {
    // Holds Q with an empty state so the popup shows with no modifiers on.
    val phone = LinkSizes.previewNarrowPhone
    val height = KeyboardFrame.dockedHeight(phone.width.value).dp
    KeyboardPreview(
        width = phone.height,
        height = height,
        functionRow = height >= 240.dp,
        held = "Q",
        state = MacKeyboardUiState(),
    )
}

@Preview
@Composable
private fun MacKeyboardEdgeKeyPopupPreview() {
    // Holds § on a 520 by 200 panel, with headroom above for the popup.
    KeyboardPreview(
        width = 520.dp,
        height = 200.dp,
        functionRow = false,
        held = "§",
        headroom = LinkSpacing.s10 + LinkSpacing.s6,
        state = MacKeyboardUiState(),
    )
}

@Preview
@Composable
private fun MacKeyboardModifierKeyPopupPreview() {
    // Holds ⌘, with headroom above the keys for its popup.
    val phone = LinkSizes.previewNarrowPhone
    val height = KeyboardFrame.dockedHeight(phone.width.value).dp
    KeyboardPreview(
        width = phone.height,
        height = height,
        functionRow = height >= 240.dp,
        held = "⌘",
        headroom = LinkSpacing.s10 + LinkSpacing.s6,
        state = MacKeyboardUiState(),
    )
}

@Preview
@Composable
private fun MacKeyboardSpaceKeyPopupPreview() {
    // Holds the value "space", which Keys matches against a cap label or popup legend.
    val phone = LinkSizes.previewNarrowPhone
    val height = KeyboardFrame.dockedHeight(phone.width.value).dp
    KeyboardPreview(
        width = phone.height,
        height = height,
        functionRow = height >= 240.dp,
        held = "space",
        headroom = LinkSpacing.s10 + LinkSpacing.s6,
        state = MacKeyboardUiState(),
    )
}

@Preview
@Composable
private fun MacKeyboardFadingKeyPopupPreview() {
    // Same held Q popup, with a settled alpha of 0.75.
    val phone = LinkSizes.previewNarrowPhone
    val height = KeyboardFrame.dockedHeight(phone.width.value).dp
    KeyboardPreview(
        width = phone.height,
        height = height,
        functionRow = height >= 240.dp,
        held = "Q",
        heldAlpha = 0.75f,
        headroom = LinkSpacing.s10 + LinkSpacing.s6,
        state = MacKeyboardUiState(),
    )
}

// Header row of the Mac keyboard panel: title, last sent combo, optional keyboard button,
// placement control and the Android and hide controls.
@Composable
private fun Header(
    handle: Modifier,
    moveName: String,
    colors: LinkColors,
    state: MacKeyboardUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    landscape: Boolean,
    keyboardButton: (@Composable () -> Unit)?,
) {
    // Two width thresholds. From readingWidth up, the sent chip can show. The Android button gets
    // its label only from readingWidth + positionWell / 2 up, so widths between the two show the
    // chip next to an icon-only button.
    BoxWithConstraints {
        val roomy = maxWidth >= LinkSizes.readingWidth + LinkSizes.positionWell / 2
        val sent = maxWidth >= LinkSizes.readingWidth
        // The handle modifier wraps the whole row, so the full header height works as the drag
        // area and is announced with the move label.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(LinkSizes.keyboardHeader)
                    .then(
                        handle.semantics {
                            contentDescription = moveName
                        },
                    ).padding(start = LinkSpacing.s2),
            horizontalArrangement = Arrangement.spacedBy(LinkSpacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text = "\u2318", color = colors.primary, style = MaterialTheme.typography.titleMedium.copy(fontSize = HEADER_TITLE))
            Text(text = stringResource(Res.string.remote_keyboard_mac), maxLines = 1, style = MaterialTheme.typography.titleMedium.copy(fontSize = HEADER_TITLE))
            // Shown only when the row is wide enough and a combo has been sent.
            if (sent) state.sent?.let { SentChip(it) }

            // The weighted box takes the leftover width, centres the optional keyboard button and
            // pushes the remaining controls to the end.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                keyboardButton?.invoke()
            }
            // Always floating here, because the header is only drawn on the floating panel.
            KeyboardPlacement(
                state = state,
                onEvent = onEvent,
                floating = true,
                landscape = landscape,
            )

            // Tapping it sends ChooseKeyboard with the Android keyboard.
            AndroidKeyboardButton(
                labelled = roomy,
                onClick = { onEvent(RemoteScreenEvent.ChooseKeyboard(RemoteKeyboard.Android)) },
            )
            // Hides the keyboard by sending HideKeyboard.
            HeaderIcon(
                icon = painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_expand_more),
                description = stringResource(Res.string.mac_keyboard_hide),
                shape = LinkTheme.shapes.pill,
                selected = false,
            ) { onEvent(RemoteScreenEvent.HideKeyboard) }
        }
    }
}

/**
 * Places every key of the Mac keyboard on a grid sized from the available box and, while a key
 * is held, draws its popup above it.
 */
@Composable
private fun keysContent(
    functionRow: Boolean,
    density: Density,
    keys: List<PlacedKey>,
    state: MacKeyboardUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    popup: MutableState<KeyPopupState<PlacedKey>>,
    top: Dp?,
    clock: TimeSource.Monotonic.ValueTimeMark,
    fade: State<Float>,
    edges: MutableState<Pair<Float, Float>>,
    boxWithConstraints: BoxWithConstraintsScope
) {
    // The full width holds 15 key units.
    val unit = boxWithConstraints.maxWidth / 15f
    // The row height splits the available height by the layout's height in rows. A 300 dp box over
    // 6 rows gives 50 dp rows, and 750 dp of width gives 50 dp units.
    val row = boxWithConstraints.maxHeight / MacKeyboard.height(functionRow)
    // The gap is subtracted from each key's width and height, so it shows only on the right and
    // bottom of each key.
    val gap = (unit * GAP_SHARE).coerceIn(LinkSizes.keyGap, LinkSpacing.s1_5)
    // With a 50 dp unit, this gives 8 dp, within s1 to s2.
    val radius = (unit * CORNER_SHARE).coerceIn(LinkSpacing.s1, LinkSpacing.s2)
    // Legend sizes are derived from one key face height, the row minus the gap.
    val legends = Legends.of(row - gap, density)

    // Each key is placed at its grid position and sized minus the gap. With a 50 dp unit, a key at
    // x 1.5 with width 1.5 starts at 75 dp and is 75 − 6 = 69 dp wide. The notch is in units, the
    // upper height is one row face, and onDown is remembered for each popup, key and state.
    keys.forEach { key ->
        Key(
            key, state, onEvent,
            Modifier
                .offset(x = unit * key.x, y = row * key.y)
                .size(width = unit * key.width - gap, height = row * key.height - gap),
            unit * key.notch,
            row - gap,
            radius,
            legends,
            remember(popup, key, state) { { pressKey(key, clock, state, popup) } },
            KeyCorners.outer(key)?.let { side ->
                // The key's outer corner follows the panel's rounded corner.
                val protrude =
                    if (side == KeyCorners.Outer.TopStart) LinkSpacing.s2 else LinkSpacing.s2 + gap
                // The enlarged corner is derived from the panel's lg corner, the key's distance
                // from the panel edge, the docked top padding and the normal radius. A top-start
                // key sits s2 from the panel's edge. A key at the other side ends a gap short of
                // the box, so its distance is s2 + gap.
                side to KeyCorners.radius(
                    LinkTheme.shapes.lgCorner.value, protrude.value, top?.value, radius.value
                ).dp
            }
        )
    }
    // The popup of the held key, placed within the keyboard's edges.
    popup.value.key?.let { held ->
        val heldWidth = unit * held.width - gap
        // Only present while popup.value has a key.
        val heldHeight = row * held.height - gap
        // The popup's size depends only on the held key's width in dp.
        KeyPopup.size(heldWidth.value).let { size ->
            val legend = KeyPopup.legend(held.cap, state.on, state.capsLock)
            // Keyed on the press time, so each new press starts a fresh MacKeyPopup and drops
            // whatever state the previous one remembered.
            key(popup.value.shownAt) {
                // The letter size is twice the main legend or half the popup, whichever is
                // smaller, times the legend's own scale. zIndex keeps the popup above the keys.
                // Its left edge comes from KeyPopup.left with the window edges recorded in Keys.
                // The alpha lambda defers reading the fade to MacKeyPopup.
                MacKeyPopup(
                    legend = legend,
                    size = size.dp,
                    letter = with(density) { minOf(legends.mainDp * 2.0f, size.dp * 0.5f).toSp() } *
                            KeyPopup.legendScale(legend),
                    modifier = Modifier.zIndex(1.0f).offset(
                        x = KeyPopup.left(
                            (unit * held.x).value,
                            heldWidth.value,
                            size,
                            edges.value.first,
                            edges.value.second
                        ).dp,
                        y = KeyPopup.top(
                            (row * held.y).value,
                            heldHeight.value,
                            size
                        ).dp
                    ),
                    alpha = { fade.value },
                    crossed = popup.value.crossed
                )
            }
        }
    }
}

/**
 * Records a press of [key] in the popup state, with the time since [clock] and whether the
 * popup shows the key crossed out.
 */
private fun pressKey(
    key: PlacedKey,
    clock: TimeSource.Monotonic.ValueTimeMark,
    state: MacKeyboardUiState,
    popup: MutableState<KeyPopupState<PlacedKey>>
) {
    // Times are whole milliseconds since the clock mark, and crossed depends on the cap and the
    // modifiers that are on.
    popup.value = popup.value.press(
        key,
        clock.elapsedNow().inWholeMilliseconds,
        KeyPopup.crossed(key.cap, state.on)
    )
}

private fun keyButtonShows(shows: State<() -> Unit>): () -> Unit = shows.value

private fun keyButtonPressed(pressed: MutableState<Boolean>): Boolean = pressed.value

private fun setKeyButtonPressed(pressed: MutableState<Boolean>, value: Boolean) { pressed.value = value }

private fun keyButtonEvents(events: State<(RemoteScreenEvent) -> Unit>):(RemoteScreenEvent) -> Unit = events.value

private fun keyButtonFn(fn: State<Boolean>): Boolean = fn.value

/**
 * Accessibility of a key: a button named [name], selected when a modifier key is on, carrying
 * its outer corner radius, and clicked as a press followed by a release.
 */
private fun keyButtonSemantics(
    name: String,
    cap: MacKeyCap,
    on: Boolean,
    outer: Pair<KeyCorners.Outer, Dp>?,
    down: () -> Unit,
    up: () -> Unit,
    semantics: SemanticsPropertyReceiver
) {
    // Every key is announced as a button with its description.
    semantics.contentDescription = name
    semantics.role = Role.Button
    // Only modifier keys report a selected state.
    if (cap.modifier != null) semantics.selected = on
    // Keys without an outer corner leave keyOuterCorner unset.
    outer?.let {
        semantics.keyOuterCorner = it.second.value
    }
    // An accessibility click sends down and then up at once, so a modifier goes on and off in one
    // action. It does not call onDown, so no popup press or haptic feedback happens. Returning
    // true marks the click as handled.
    semantics.onClick(action = { down(); up(); true })
}

@Composable
private fun BoxWithConstraintsScope.KeyContent(
    placed: PlacedKey,
    on: Boolean,
    state: MacKeyboardUiState,
    legends: Legends,
    keyHeight: Dp,
) {
    // The Caps Lock state lights the dot on the Caps Lock key and shapes the typed character.
    val capsLedOn = state.capsLock
    // The character shown on plain keys depends on the modifiers that are on and on Caps Lock.
    val typed = placed.cap.legend(state.on, capsLedOn)
    // Keys shorter than a full row take the height of their own box.
    KeyFace(placed, on, capsLedOn, typed, legends, maxWidth, if (placed.height < 1f) maxHeight else keyHeight)
}

@Composable
private fun KeyboardPreviewContent(
    width: Dp,
    panelHeight: Dp,
    bottomInset: Dp,
    state: MacKeyboardUiState,
    functionRow: Boolean,
    floating: Boolean,
    held: String?,
    heldAlpha: Float,
) {
    // The box adds bottomInset to the panel height, and the panel is aligned to the bottom, so the
    // extra space lies above the keys where the popup is drawn.
    Box(Modifier.size(width, panelHeight + bottomInset).background(Color.Black)) {
        MacKeyboardPanel(
            state = state,
            onEvent = remember { { _: RemoteScreenEvent -> } },
            modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(panelHeight),
            functionRow = functionRow,
            floating = floating,
            keyboardButton = {},
            held = held,
            heldAlpha = heldAlpha,
        )
    }
}
