package now.getlinked.shortcuts.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.gestures.horizontalDrag
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import kotlinx.coroutines.flow.collectLatest
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.ShortcutReorder
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.remote.domain.KeyPopup
import now.getlinked.remote.domain.KeyPopupState
import now.getlinked.remote.ui.MacKeyPopup
import now.getlinked.remote.ui.PinnedScrollRow
import now.getlinked.remote.ui.rememberKeyPopupAlpha
import now.getlinked.shortcuts.domain.ShortcutKey
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.shortcut_done
import now.getlinked.ui.resources.shortcut_keyboard
import now.getlinked.designsystem.resources.ic_keyboard
import now.getlinked.ui.resources.shortcut_reorder
import now.getlinked.ui.resources.shortcut_reset
import now.getlinked.ui.resources.shortcut_row
import org.jetbrains.compose.resources.stringResource
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource
import androidx.compose.foundation.gestures.drag
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_arrow_back
import now.getlinked.designsystem.resources.ic_arrow_down
import now.getlinked.designsystem.resources.ic_arrow_forward
import now.getlinked.designsystem.resources.ic_arrow_up
import now.getlinked.designsystem.resources.ic_backspace
import now.getlinked.designsystem.resources.ic_clipboard
import now.getlinked.designsystem.resources.ic_key_return
import now.getlinked.designsystem.resources.ic_key_tab
import now.getlinked.shortcuts.domain.ShortcutOrder
import now.getlinked.ui.resources.shortcut_backspace_name
import now.getlinked.ui.resources.shortcut_command_name
import now.getlinked.ui.resources.shortcut_control_name
import now.getlinked.ui.resources.shortcut_ctrl_c
import now.getlinked.ui.resources.shortcut_ctrl_c_name
import now.getlinked.ui.resources.shortcut_dash_name
import now.getlinked.ui.resources.shortcut_down_name
import now.getlinked.ui.resources.shortcut_end
import now.getlinked.ui.resources.shortcut_escape
import now.getlinked.ui.resources.shortcut_escape_name
import now.getlinked.ui.resources.shortcut_home
import now.getlinked.ui.resources.shortcut_left_name
import now.getlinked.ui.resources.shortcut_option_name
import now.getlinked.ui.resources.shortcut_page_down
import now.getlinked.ui.resources.shortcut_page_down_name
import now.getlinked.ui.resources.shortcut_page_up
import now.getlinked.ui.resources.shortcut_page_up_name
import now.getlinked.ui.resources.shortcut_paste
import now.getlinked.ui.resources.shortcut_pipe_name
import now.getlinked.ui.resources.shortcut_return_name
import now.getlinked.ui.resources.shortcut_right_name
import now.getlinked.ui.resources.shortcut_shift_name
import now.getlinked.ui.resources.shortcut_slash_name
import now.getlinked.ui.resources.shortcut_tab_name
import now.getlinked.ui.resources.shortcut_tilde_name
import now.getlinked.ui.resources.shortcut_up_name
import org.jetbrains.compose.resources.painterResource
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Icon
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import now.getlinked.designsystem.focusRing
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.rememberCoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import now.getlinked.designsystem.LinkDensity
import org.jetbrains.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.key
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

const val SHORTCUT_BAR_TAG: String = "e2e:shortcuts"

const val SHORTCUT_POPUP_TAG: String = "e2e:shortcuts.popup"

private const val SCROLLED_PREVIEW = 160

/**
 * The shortcut bar: a horizontally scrolling row of shortcut keys with a glyph popup above the
 * pressed key. While [reordering], a header with reset and done buttons shows and keys can be
 * dragged to new places.
 *
 * @param keys the keys in bar order.
 * @param held the keys currently held.
 * @param onKey commits a key.
 * @param onMove commits a reorder.
 * @param onReset restores the default order.
 * @param unavailable keys shown as not available.
 * @param reordering the move mode.
 * @param onReordering switches the move mode.
 * @param lifted a key to pick up for dragging.
 * @param scrolled the initial scroll offset.
 * @param popped a key whose popup shows from the start.
 * @param poppedCrossed whether that popup starts crossed.
 * @param leading content before the keys.
 * @param trailing content after the keys.
 */
@Composable
fun ShortcutBar(
    keys: List<ShortcutKey>,
    held: Set<ShortcutKey>,
    onKey: (ShortcutKey) -> Unit,
    onMove: (ShortcutKey, Int) -> Unit,
    onReset: () -> Unit,
    modifier: Modifier = Modifier,
    unavailable: Set<ShortcutKey> = emptySet(),
    reordering: Boolean = false,
    onReordering: (Boolean) -> Unit = {},
    lifted: ShortcutKey? = null,
    padding: PaddingValues = PaddingValues(horizontal = LinkSpacing.s2, vertical = LinkSpacing.s1),
    scrolled: Int = 0,
    popped: ShortcutKey? = null,
    poppedCrossed: Boolean = false,
    leading: (@Composable () -> Unit)? = null,
    trailing: (@Composable () -> Unit)? = null,
) {
    val spacing = LinkTheme.spacing
    val density = LocalDensity.current
    val haptics = LocalHapticFeedback.current
    val layout = LocalLayoutDirection.current
    val scroll = rememberScrollState(scrolled)

    val boxes = remember { mutableStateMapOf<ShortcutKey, KeyBox>() }
    val boxX = remember { mutableFloatStateOf(0f) }
    val boxWidth = remember { mutableFloatStateOf(0f) }
    val drag = remember { mutableStateOf<Drag?>(null) }

    val keyGap = with(density) { spacing.s1_5.toPx() }
    // pointerInput(Unit) never restarts its block, so these keep the gesture code reading the
    // latest keys, mode and callbacks.
    val order = rememberUpdatedState(keys)
    val moving = rememberUpdatedState(reordering)
    val move = rememberUpdatedState(onMove)
    val reorder = rememberUpdatedState(onReordering)

    val popupState = remember {
        mutableStateOf(
            popped?.let { KeyPopupState.none<ShortcutKey>().press(it, 0L, poppedCrossed) }
                ?: KeyPopupState.none(),
        )
    }
    var popup by popupState
    val mark = remember { TimeSource.Monotonic.markNow() }
    val fade by rememberKeyPopupAlpha(popup, 1f.takeIf { popped != null }) { at: Long ->
        if (popup.shownAt == at) popup = KeyPopupState.none()
    }

    val barLeft = remember { mutableFloatStateOf(0f) }
    val screenWidth = remember { mutableFloatStateOf(0f) }

    // Picks up the lifted key once its box is known, unless a drag is already running.
    val liftFrames = lifted?.let { boxes[it] }
    // Keyed on the lifted key's box as well, so the effect runs again once that box is first
    // measured.
    LaunchedEffect(lifted, liftFrames) {
        val key = lifted ?: return@LaunchedEffect
        val box = boxes[key] ?: return@LaunchedEffect
        if (drag.value == null) {
            // The boxes are copied as they stand at pick-up time.
            drag.value = Drag(key, boxes.toMap(), box.x, box.x).also {
                // Puts the finger at 60% across the key, in visible row coordinates, as if the
                // user had grabbed it there.
                it.finger = box.x - scroll.value + box.width * 0.6f
            }
        }
    }

    val current = drag.value
    // Scrolls the row while the dragging finger rests near one of its edges.
    LaunchedEffect(current) {
        val dragged = current ?: return@LaunchedEffect
        val hold = with(density) { LinkSizes.shortcutKeyScrollEdge.toPx() }
        val step = with(density) { ShortcutReorder.scrollStep.toPx() }
        // Re-evaluates whenever the finger or the row width changes; -1 scrolls toward the start,
        // 1 toward the end, 0 stops.
        snapshotFlow {
            when {
                dragged.finger < hold -> -1
                dragged.finger > boxWidth.floatValue - hold -> 1
                else -> 0
            }
        }.collectLatest { direction -> scrollWhileMoving(scroll, step, direction) }
    }

    val shown = current?.let { arrange(order.value, it, scroll.value, keyGap) }
    val keyShape = LinkTheme.shapes.md
    val name = stringResource(Res.string.shortcut_row)
    val top = LinkTheme.shapes.lg.copy(
        bottomStart = CornerSize(0),
        bottomEnd = CornerSize(0),
    )

    Box(
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned { coordinates ->
                barLeft.floatValue = coordinates.boundsInWindow().left
                // The root's width is taken as the window width.
                screenWidth.floatValue = coordinates.findRootCoordinates().size.width.toFloat()
            },
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(top)
                .background(LinkTheme.colors.surfaceLow)
                .semantics { contentDescription = name }
                .testTag(SHORTCUT_BAR_TAG),
        ) {
            if (reordering) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = padding.calculateStartPadding(layout),
                            end = padding.calculateEndPadding(layout),
                            top = spacing.s2,
                        ),
                    horizontalArrangement = Arrangement.spacedBy(spacing.s2),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = stringResource(Res.string.shortcut_reorder),
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.bodyMedium,
                        color = LinkTheme.colors.text2,
                    )
                    PillButton(
                        text = stringResource(Res.string.shortcut_reset),
                        onClick = onReset,
                        modifier = Modifier.testTag("e2e:shortcuts.reset"),
                        style = PillStyle.Ghost,
                        height = LinkTheme.density.smallControl,
                    )
                    PillButton(
                        text = stringResource(Res.string.shortcut_done),
                        onClick = { onReordering(false) },
                        modifier = Modifier.testTag("e2e:shortcuts.done"),
                        style = PillStyle.Primary,
                        height = LinkTheme.density.smallControl,
                    )
                }
            }

            PinnedScrollRow(
                pinned = leading,
                background = LinkTheme.colors.surfaceLow,
                padding = padding,
                scroll = scroll,
                viewport = Modifier
                    .onGloballyPositioned { coordinates ->
                        boxX.floatValue = coordinates.positionInWindow().x
                    }
                    .onSizeChanged { size -> boxWidth.floatValue = size.width.toFloat() }
                    .pointerInput(Unit) {
                        awaitEachGesture { shortcutGesture(haptics, scroll, keyGap, boxes, moving, reorder, drag, move, order) }
                    },
            ) {
                ShortcutRowContent(
                    trailing, current, density, spacing, shown, keys, scroll, keyShape, held, onKey,
                    reordering, unavailable, boxes, boxX, mark, popupState,
                )
            }
        }

        // No popup shows in move mode.
        popup.key
            ?.takeIf { !reordering }
            ?.let { key ->
                boxes[key]?.let { box ->
                    val keyWidth = with(density) { box.width.toDp().value }
                    val keyHeight = with(density) { box.height.toDp().value }
                    val size = KeyPopup.size(keyWidth)
                    // The key's left edge in dp relative to the bar box: row window x minus bar
                    // window x, plus content x, minus scroll.
                    val keyLeft = with(density) {
                        (boxX.floatValue - barLeft.floatValue + box.x - scroll.value).toDp().value
                    }
                    // The popup is kept within the window.
                    val screenLeft = with(density) { (-barLeft.floatValue).toDp().value }
                    val screenRight = with(density) { (screenWidth.floatValue - barLeft.floatValue).toDp().value }
                    val left = KeyPopup.left(keyLeft, keyWidth, size, screenLeft, screenRight)
                    val above = KeyPopup.top(padding.calculateTopPadding().value, keyHeight, size)
                    val legend = popupLegend(key)
                    val letter = with(density) { (size * 0.5f).dp.toSp() } * KeyPopup.legendScale(legend)
                    // Keyed on the press time, so each new press starts a fresh popup instead of
                    // reusing the last one's state.
                    androidx.compose.runtime.key(popup.shownAt) {
                        MacKeyPopup(
                            legend,
                            size.dp,
                            letter,
                            Modifier.zIndex(1f).offset(left.dp, above.dp),
                            alpha = { fade },
                            tag = SHORTCUT_POPUP_TAG,
                            crossed = popup.crossed,
                        )
                    }
                }
            }
    }
}

internal fun arrange(order: List<ShortcutKey>, drag: Drag, scrolled: Int, gap: Float): Arranged {
    val boxes = drag.boxes
    // Layout starts at the first key that has been measured, or at 0 if none has, so the settled
    // row lines up with where it is drawn.
    val start = order.firstNotNullOfOrNull { boxes[it]?.x } ?: 0f
    // A key with no measured box counts as zero wide, so its centre sits at its left edge.
    val centre = drag.left(scrolled) + (boxes[drag.key]?.width ?: 0) / 2f
    val others = order - drag.key

    // Where the lifted key's centre falls tells us where it has been dropped.
    // The keys sitting before that point are the ones it has jumped ahead of.
    var target = 0
    var reached = start
    others.forEachIndexed { index, key ->
        val width = boxes[key]?.width ?: 0
        // Midpoints are compared, and reached only grows, so target ends as the number of other
        // keys whose middle lies left of the lifted key's centre. With start 0, gap 8 and two keys
        // 40 wide, their middles are at 20 and 68; a centre of 50 gives target 1.
        if (reached + width / 2f < centre) target = index + 1
        // The gap is added even for unmeasured keys, matching the spacing used for destinations
        // below.
        reached += width + gap
    }
    // target indexes the list without the lifted key, from 0 to others.size.
    val moved = ShortcutOrder.move(order, drag.key, target)

    // Where every key will rest once the drag settles, laid out width to width.
    val destinations = HashMap<ShortcutKey, Float>()
    var left = start
    moved.forEach { key ->
        destinations[key] = left
        left += (boxes[key]?.width ?: 0) + gap
    }
    return Arranged(target, destinations)
}

/**
 * Drag-to-reorder needs a long press before it claims the pointer, so an
 * ordinary tap still fires the key.
 */
private suspend fun AwaitPointerEventScope.awaitKeyGesture(onDown: State<() -> Unit>) {
    // requireUnconsumed = false lets the key react even when the row or another handler has
    // already consumed the press.
    val down = awaitFirstDown(requireUnconsumed = false)
    // onDown fires at once on every press, before it is known whether this becomes a tap or a
    // drag.
    onDown.value()
    // The block returns Unit on release and the call yields null only on timeout, so null means
    // the pointer was held for the whole long-press window.
    val longPress = withTimeoutOrNull(viewConfiguration.longPressTimeoutMillis) {
        do {
            val event = awaitPointerEvent()
            // Released, or this pointer no longer appears among the changes.
            if (event.changes.none { it.id == down.id && it.pressed }) return@withTimeoutOrNull
        } while (true)
    }

    if (longPress == null) {
        // Still down after long-press: hand the key to the drag.
        down.consume()
        // Consuming every move keeps the row from scrolling while the key is dragged.
        drag(down.id) { it.consume() }
        return
    }

    // Released before the long press: let the row have the gesture.
    awaitPointerEvent(PointerEventPass.Final)
}

fun shortcutKeyTag(key: ShortcutKey): String = "e2e:shortcuts.key.${key.id}"

@Composable
@Suppress("LongParameterList")
private fun RowKey(key: ShortcutKey, held: Set<ShortcutKey>, onKey: (ShortcutKey) -> Unit, modifier: Modifier, reordering: Boolean, lifted: Boolean, available: Boolean, onDown: () -> Unit) {
    if (key.gap) {
        // Gap keys only take up space.
        Spacer(modifier.size(LinkSpacing.s1_5))
        return
    }
    val look = look(key)
    // The handler reads the latest onDown through this state, so a new lambda never restarts
    // pointer input.
    val shows = rememberUpdatedState(onDown)
    KeyCap(
        label = look.label,
        name = stringResource(look.name),
        held = if (key.modifier && available) key in held else null,
        icon = look.icon?.let { painterResource(it) },
        repeats = key.repeats,
        modifier = modifier.testTag(shortcutKeyTag(key)).pointerInput(
            reordering,
            available,
            block = remember(reordering, available, shows) {
                PointerInputEventHandler {
                    // While reordering or unavailable, no gesture is handled here, matching
                    // enabled below.
                    if (!reordering && available) awaitEachGesture { rowKeyTap(shows) }
                }
            },
        ),
        enabled = !reordering && available,
        dimmed = !available,
        outlined = reordering,
        lifted = lifted,
        onClick = { onKey(key) },
    )
}

@Composable
@Suppress("CyclomaticComplexMethod") // A table of keys, not logic.
private fun look(key: ShortcutKey): Look = when (key) {
    ShortcutKey.Escape -> Look(stringResource(Res.string.shortcut_escape), Res.string.shortcut_escape_name)
    // Keys drawn by an icon get an empty label.
    ShortcutKey.Tab -> Look("", Res.string.shortcut_tab_name, DesignRes.drawable.ic_key_tab)
    ShortcutKey.Control -> Look("\u2303", Res.string.shortcut_control_name)
    ShortcutKey.Option -> Look("\u2325", Res.string.shortcut_option_name)
    ShortcutKey.Shift -> Look("\u21e7", Res.string.shortcut_shift_name)
    ShortcutKey.Command -> Look("\u2318", Res.string.shortcut_command_name)
    ShortcutKey.Return -> Look("", Res.string.shortcut_return_name, DesignRes.drawable.ic_key_return)
    ShortcutKey.Backspace -> Look("", Res.string.shortcut_backspace_name, DesignRes.drawable.ic_backspace)
    ShortcutKey.Left -> Look("", Res.string.shortcut_left_name, DesignRes.drawable.ic_arrow_back)
    ShortcutKey.Up -> Look("", Res.string.shortcut_up_name, DesignRes.drawable.ic_arrow_up)
    ShortcutKey.Down -> Look("", Res.string.shortcut_down_name, DesignRes.drawable.ic_arrow_down)
    ShortcutKey.Right -> Look("", Res.string.shortcut_right_name, DesignRes.drawable.ic_arrow_forward)
    // Home and End use one string for both label and spoken name.
    ShortcutKey.Home -> Look(stringResource(Res.string.shortcut_home), Res.string.shortcut_home)
    ShortcutKey.End -> Look(stringResource(Res.string.shortcut_end), Res.string.shortcut_end)
    ShortcutKey.PageUp -> Look(stringResource(Res.string.shortcut_page_up), Res.string.shortcut_page_up_name)
    ShortcutKey.PageDown -> Look(stringResource(Res.string.shortcut_page_down), Res.string.shortcut_page_down_name)
    ShortcutKey.Pipe -> Look("|", Res.string.shortcut_pipe_name)
    ShortcutKey.Tilde -> Look("~", Res.string.shortcut_tilde_name)
    ShortcutKey.Slash -> Look("/", Res.string.shortcut_slash_name)
    ShortcutKey.Dash -> Look("-", Res.string.shortcut_dash_name)
    ShortcutKey.CtrlC -> Look(stringResource(Res.string.shortcut_ctrl_c), Res.string.shortcut_ctrl_c_name)
    ShortcutKey.Paste -> Look("", Res.string.shortcut_paste, DesignRes.drawable.ic_clipboard)
    else -> Look("", Res.string.shortcut_row)
}

/**
 * One key cap of the shortcut bar: shows an icon or a single-line label, and toggles, repeats or
 * clicks depending on its parameters.
 */
@Composable
fun KeyCap(
    label: String,
    /** The key's own name, used for the key's semantics instead of the visible label. */
    name: String,
    /** Latching controls get [Role.Switch] + this state; everyday keys leave it null. */
    held: Boolean? = null,
    icon: Painter? = null,
    repeats: Boolean = false,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    /** Rendered quietly (alpha'd), unless [lifted]. */
    dimmed: Boolean = false,
    /** Draws a stroke-strong border around the key. */
    outlined: Boolean = false,
    /** Armed: primaryContainer with an onPrimaryContainer label instead of the held fill. */
    lifted: Boolean = false,
    onClick: () -> Unit,
) {
    val colors = LinkTheme.colors
    val shape = LinkTheme.shapes.md
    val press =
        when {
            // A disabled key gets no press modifier at all, so it has no role and ignores taps
            // rather than looking pressed.
            !enabled -> Modifier
            // A non-null held takes priority over repeats, so a latching key never repeats. The
            // new value is dropped, so the caller must flip held from onClick.
            held != null ->
                Modifier.toggleable(value = held, role = Role.Switch, onValueChange = { onClick() })
            repeats -> Modifier.repeatingClick(onClick)
            else -> Modifier.clickable(role = Role.Button, onClick = onClick)
        }
    Box(
        modifier = modifier
            .heightIn(min = LinkSizes.touchTarget).widthIn(min = LinkSizes.touchTarget)
            .clip(shape)
            // The fill carries the state; the label flips onto it.
            .background(
                when {
                    // Lifted wins over held here and in the label colour below, so an armed key
                    // that is also held shows the container pair.
                    lifted -> colors.primaryContainer // armed
                    held == true -> colors.primary
                    else -> colors.surfaceHigh
                },
            )
            .then(if (outlined) Modifier.border(LinkSizes.shortcutKeyOutline, colors.strokeStrong, shape) else Modifier)
            .then(press)
            .focusRing(shape)
            // Semantics use the key's name rather than the visible label/icon.
            .semantics(mergeDescendants = false) {
                testTag = name
                // The test tag keeps the raw name, while underscores are spoken as spaces, e.g.
                // "PAGE_UP" is read as "PAGE UP".
                contentDescription = name.replace('_', ' ')
            }
            .padding(horizontal = LinkSpacing.s3),
        contentAlignment = Alignment.Center,
    ) {
        val content =
            if (lifted) colors.onPrimaryContainer else if (held == true) colors.onPrimary else colors.onSurface
        // Dimming fades only the icon or label, not the fill, and an armed key is never dimmed.
        val visual = if (dimmed && !lifted) Modifier.alpha(0.45f) else Modifier
        if (icon != null) {
            // Null because the key's name on the Box already describes it.
            Icon(
                painter = icon,
                contentDescription = null,
                modifier = visual.size(LinkSizes.actionTileIcon),
                tint = content,
            )
        } else {
            Text(label, color = content, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold, maxLines = 1, modifier = visual)
        }
    }
}

// Clickable that keeps firing the latest onClick while the press is held.
@Composable
private fun Modifier.repeatingClick(onClick: () -> Unit): Modifier {
    // The pointerInput block below is keyed on Unit and never restarts, so it reads the latest
    // onClick through this state.
    val press by rememberUpdatedState(onClick)
    val scope = rememberCoroutineScope()
    return pointerInput(Unit) {
        awaitEachGesture {
            // Reacts even when another handler has already consumed the down.
            val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            down.consume()
            // Runs in the composition scope rather than the gesture scope, so it keeps running
            // until the cancel below. Holding for 500 ms fires at 0, 300, 350, 400, 450 and 500
            // ms, six calls.
            val job =
                scope.launch {
                    press()
                    delay(REPEAT_DELAY)
                    while (isActive) {
                        press()
                        delay(REPEAT_EVERY)
                    }
                }
            // Cancels the job on release, on cancelled gestures and when the gesture coroutine
            // itself is cancelled, so repeats never outlive the press.
            try {
                waitForUpOrCancellation()
            } finally {
                job.cancel()
            }
        }
    }.clickable(role = Role.Button, onClick = onClick)
}

// The pause before a held press starts repeating, and the interval between repeats.
val REPEAT_DELAY = 300L

/**
 * Both values are milliseconds, passed to delay.
 */
val REPEAT_EVERY = 50L

@Composable
private fun RemoteRowPreview(
    dark: Boolean,
    scrolled: Int = 0,
    reordering: Boolean = false,
    popped: ShortcutKey? = null,
    crossed: Boolean = false,
) {
    LinkTheme(LinkDensity.Touch, dark = dark) {
        RemoteRowPreviewContent(popped = popped, crossed = crossed, reordering = reordering, scrolled = scrolled)
    }
}

@Composable
private fun TerminalRowPreview(
    dark: Boolean,
    held: Set<ShortcutKey> = emptySet(),
    reordering: Boolean = false,
) {
    LinkTheme(LinkDensity.Touch, dark = dark) {
        TerminalRowPreviewContent(held = held, reordering = reordering)
    }
}

@Preview
@Composable
private fun ShortcutBarRemotePreview() {
    RemoteRowPreview(dark = false)
}

@Preview
@Composable
private fun ShortcutBarRemoteDarkPreview() {
    RemoteRowPreview(dark = true)
}

@Preview
@Composable
private fun ShortcutBarRemotePopupPreview() {
    RemoteRowPreview(dark = false, popped = ShortcutKey.Command)
}

@Preview
@Composable
private fun ShortcutBarRemotePopupDarkPreview() {
    RemoteRowPreview(dark = true, popped = ShortcutKey.Command)
}

@Preview
@Composable
private fun ShortcutBarRemoteCrossedPopupPreview() {
    RemoteRowPreview(dark = false, popped = ShortcutKey.Command, crossed = true)
}

@Preview
@Composable
private fun ShortcutBarRemoteCrossedPopupDarkPreview() {
    RemoteRowPreview(dark = true, popped = ShortcutKey.Command, crossed = true)
}

@Preview
@Composable
private fun ShortcutBarRemoteScrolledPreview() {
    RemoteRowPreview(dark = false, scrolled = SCROLLED_PREVIEW)
}

@Preview
@Composable
private fun ShortcutBarRemoteScrolledDarkPreview() {
    RemoteRowPreview(dark = true, scrolled = SCROLLED_PREVIEW)
}

@Preview @Composable private fun ShortcutBarRemoteReorderPreview() = RemoteRowPreview(dark = false, reordering = true)

@Preview @Composable private fun ShortcutBarRemoteReorderDarkPreview() = RemoteRowPreview(dark = true, reordering = true)

@Preview @Composable private fun ShortcutBarTerminalPreview() = TerminalRowPreview(dark = false)

@Preview @Composable private fun ShortcutBarTerminalDarkPreview() = TerminalRowPreview(dark = true)

@Preview @Composable private fun ShortcutBarTerminalCtrlPreview() = TerminalRowPreview(dark = false, held = setOf(ShortcutKey.Control))

@Preview @Composable private fun ShortcutBarTerminalCtrlDarkPreview() = TerminalRowPreview(dark = true, held = setOf(ShortcutKey.Control))

@Preview @Composable private fun ShortcutBarTerminalReorderPreview() = TerminalRowPreview(dark = false, reordering = true)

@Preview @Composable private fun ShortcutBarTerminalReorderDarkPreview() = TerminalRowPreview(dark = true, reordering = true)

// Finds the key whose box contains the viewport x, shifted by the scroll offset into content space.
internal fun keyAt(scroll: ScrollState, boxes: SnapshotStateMap<ShortcutKey, KeyBox>, x: Float): ShortcutKey? {
    // E.g. touch at 40 with 120 scrolled gives 160.
    val contentX = x + scroll.value
    // Both edges count as inside, so a point on a boundary shared by adjacent boxes goes to
    // whichever entry iteration meets first; gaps and positions past the last box give null.
    return boxes.entries.firstOrNull { (_, b) -> contentX >= b.x && contentX <= b.x + b.width }?.key
}

// Starts dragging the given key, snapshotting the current box layout.
internal fun lift(boxes: SnapshotStateMap<ShortcutKey, KeyBox>, scroll: ScrollState, drag: MutableState<Drag?>, key: ShortcutKey, fingerX: Float) {
    // A key with no measured box yet cannot start a drag.
    val box = boxes[key] ?: return
    // toMap() copies the layout so later box updates during the drag leave the start positions
    // fixed; the grab point is in content space while finger stays in viewport space.
    drag.value = Drag(key, boxes.toMap(), box.x, fingerX + scroll.value).also { it.finger = fingerX }
}

/** The pinned scroll row's content: the dashed slot behind a lifted key, the row of keys,
    then an optional trailing element. */
@Composable
private fun RowScope.ShortcutRowContent(
    trailing: @Composable (() -> Unit)?,
    current: Drag?,
    density: Density,
    spacing: LinkSpacing,
    arranged: Arranged?,
    keys: List<ShortcutKey>,
    scroll: ScrollState,
    keyShape: RoundedCornerShape,
    held: Set<ShortcutKey>,
    onKey: (ShortcutKey) -> Unit,
    reordering: Boolean,
    unavailable: Set<ShortcutKey>,
    boxes: SnapshotStateMap<ShortcutKey, KeyBox>,
    viewportX: MutableFloatState,
    clock: TimeSource.Monotonic.ValueTimeMark,
    popup: MutableState<KeyPopupState<ShortcutKey>>,
) {
    // The dashed slot's arranged left edge and the lifted key's box; null unless a key is
    // lifted and both its box and its arranged position are known.
    val slot = run {
        val drag = current ?: return@run null
        val box = drag.boxes[drag.key] ?: return@run null
        // The slot takes the lifted key's recorded size but sits at its arranged left edge,
        // marking where the key will land.
        val left = arranged?.x?.get(drag.key) ?: return@run null
        left to box
    }
    // TopStart stacks the slot and the Row in one box. The slot comes first so the keys draw over
    // it.
    Box(contentAlignment = Alignment.TopStart) {
        if (slot != null) {
            val (left, box) = slot
            val outline = LinkTheme.colors.strokeStrong
            val dash = with(density) { LinkSizes.shortcutKeySlotDash.toPx() }
            val stroke = with(density) { LinkSizes.shortcutKeyOutline.toPx() }
            val corner = with(density) { LinkTheme.spacing.s3.toPx() }
            // The offset and outline lambdas are remembered on their inputs.
            val drawn: DrawScope.() -> Unit = remember(outline, corner, stroke, dash) {
                { drawKeyBorder(outline, corner, stroke, dash) }
            }
            Box(
                modifier = Modifier.keyOffset(left)
                    .size(with(density) { box.width.toDp() }, with(density) { box.height.toDp() })
                    .drawBehind(drawn),
            )
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s1_5),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            for (k in keys) {
                // key(k) ties each key's animation and remembered lambdas to the key itself, not
                // its index, so reordering moves that state with the key instead of handing it to
                // whichever key lands in the slot.
                key(k) {
                    val isLifted = current?.key == k
                    // from comes from the drag's recorded boxes and to from the arranged layout,
                    // so shift is to - from: a key recorded at 120px and arranged at 60px slides
                    // by -60px. Without a drag or arrangement, or for the lifted key, the target
                    // is 0 and the key eases back.
                    val from = current?.boxes?.get(k)?.x
                    val to = arranged?.x?.get(k)
                    // Non-lifted keys animate toward their arranged position during a drag.
                    val shift = animateFloatAsState(
                        targetValue = if (isLifted || from == null || to == null) 0f else to - from,
                        label = "key shift",
                    )
                    // Records each key's bounds into boxes whenever it is positioned.
                    val placed: (LayoutCoordinates) -> Unit = remember(k, scroll) {
                        { boxes.recordKeyBox(k, scroll, viewportX, it) }
                    }
                    // The lifted key gets zIndex 1 so it draws above the neighbours it passes
                    // over.
                    val zOrdered = Modifier.onGloballyPositioned(placed).zIndex(if (isLifted) 1f else 0f)
                    val layered: GraphicsLayerScope.() -> Unit =
                        remember(isLifted, current, scroll, keyShape, shift) {
                            { applyKeyGraphics(isLifted, current, scroll, keyShape, shift) }
                        }
                    val place = zOrdered.graphicsLayer(layered)
                    val onClick = remember(k, held) { { popup.pressKey(k, clock, held) } }
                    // RowKey takes availability, so membership in unavailable is negated here.
                    RowKey(k, held, onKey, place, reordering, isLifted, !unavailable.contains(k), onClick)
                }
            }
        }
    }
    // Optional trailing element after the row.
    if (trailing != null) {
        Spacer(Modifier.width(LinkSpacing.s1_5))
        trailing()
    }
}

// The popup echoes the key's label; a key drawn by an icon echoes its name.
@Composable
private fun popupLegend(key: ShortcutKey): String = look(key).let { it.label.ifEmpty { stringResource(it.name) } }

/** The bar's leading key, which brings up the keyboard. */
@Composable
fun ShortcutKeyboardKey(onClick: () -> Unit, modifier: Modifier = Modifier) {
    KeyCap(
        label = "",
        name = stringResource(Res.string.shortcut_keyboard),
        icon = painterResource(DesignRes.drawable.ic_keyboard),
        modifier = modifier,
        onClick = onClick,
    )
}

/** Offset a key by [x] pixels along the row. */
private fun Modifier.keyOffset(x: Float): Modifier = offset { IntOffset(x.toInt(), 0) }

/** Trace a key's rounded outline as a dashed border, [dash] on and [dash] off. */
private fun DrawScope.drawKeyBorder(
    outline: Color,
    corner: Float,
    stroke: Float,
    dash: Float,
) {
    // Equal on and off intervals, e.g. dash 4 px gives 4 px drawn then 4 px gap.
    drawRoundRect(
        color = outline,
        cornerRadius = CornerRadius(corner),
        style = Stroke(width = stroke, pathEffect = PathEffect.dashPathEffect(floatArrayOf(dash, dash))),
    )
}

/** Read the rubber-band [shift] applied to a key at rest. */
private fun currentShift(shift: State<Float>): Float = shift.value

private fun androidx.compose.runtime.snapshots.SnapshotStateMap<ShortcutKey, KeyBox>
    .recordKeyBox(key: ShortcutKey, scroll: ScrollState, viewportX: MutableFloatState, c: androidx.compose.ui.layout.LayoutCoordinates) {
    // The key's left edge in the scrolled content: window position less the
    // viewport's window x, plus the current scroll offset.
    val left = c.positionInWindow().x - viewportX.value + scroll.value
    // Stored in scrolled-content coordinates, so the box stays valid as the row scrolls; width and
    // height are the layout size in pixels.
    put(key, KeyBox(left, c.size.width, c.size.height))
}

private fun androidx.compose.ui.graphics.GraphicsLayerScope.applyKeyGraphics(
    isLifted: Boolean,
    current: Drag?,
    scroll: ScrollState,
    keyShape: androidx.compose.foundation.shape.RoundedCornerShape,
    shift: State<Float>,
) {
    // A lifted key with no drag in progress falls through to the rubber-band shift like any other
    // key.
    if (isLifted && current != null) {
        // Move the lifted key from where the drag started to the drag's current
        // left edge at this scroll, enlarged and raised above the row.
        translationX = current.left(scroll.value) - current.startLeft
        // A 10% enlargement, e.g. a 100 px key draws at 110 px.
        scaleX = 1.1f
        scaleY = 1.1f
        shadowElevation = LinkSizes.shortcutKeyLift.toPx()
        // The shape gives the shadow its rounded outline; clip stays off so the enlarged key is
        // not cut to it.
        shape = keyShape
        clip = false
    } else {
        translationX = currentShift(shift)
    }
}

/**
 * Record a press of [key] on the popup state, with the milliseconds elapsed
 * since [clock] and whether the key is currently held.
 */
private fun MutableState<KeyPopupState<ShortcutKey>>.pressKey(key: ShortcutKey, clock: TimeSource.Monotonic.ValueTimeMark, held: Set<ShortcutKey>) {
    // Elapsed time is truncated to whole milliseconds, e.g. 1.9 ms counts as 1.
    value = value.press(key, clock.elapsedNow().inWholeMilliseconds, key in held)
}

/**
 * Reads the State each call, so callers get the latest lambda rather than one captured earlier.
 */
internal inline fun rowKeyShows(shows: State<() -> Unit>): () -> Unit = shows.value

/** Key-surface click: runs [onClick] whatever the pressed state. */
private fun keyCapClick(onClick: () -> Unit, pressed: Boolean) {
    onClick()
}


private fun androidx.compose.ui.semantics.SemanticsPropertyReceiver.keyCapDescription(name: String) {
    contentDescription = name
}

/** Read the current press action of a repeating click. */
internal inline fun repeatingClickPress(press: State<() -> Unit>): () -> Unit = press.value

/** The bar at reading width, with room above the row for its popup. */
@Composable
private fun RemoteRowPreviewContent(popped: ShortcutKey?, crossed: Boolean, reordering: Boolean, scrolled: Int) {
    // Room above the row for the popup when a key is popped.
    val top = if (popped != null) LinkSpacing.s10 + LinkSpacing.s6 else Dp.Hairline
    Box(
        Modifier.width(LinkSizes.readingWidth).padding(top = top),
        contentAlignment = Alignment.TopStart,
    ) {
        val keys = ShortcutOrder.default
        // Command is held unless the popup is shown crossed.
        val held = if (crossed) emptySet() else setOf(ShortcutKey.Command)
        // Return shows lifted while reordering.
        val lifted = ShortcutKey.Return.takeIf { reordering }
        ShortcutBar(
            keys = keys,
            held = held,
            onKey = {},
            onMove = { movedKey, toIndex -> /* no move state in the preview */ },
            onReset = {},
            reordering = reordering,
            lifted = lifted,
            scrolled = scrolled,
            popped = popped,
            poppedCrossed = crossed,
            leading = { ShortcutKeyboardKey(onClick = {}) },
        )
    }
}

/** The terminal's bar at reading width; while reordering, Command is shown as the key being dragged. */
@Composable
private fun TerminalRowPreviewContent(held: Set<ShortcutKey>, reordering: Boolean) {
    Box(modifier = Modifier.width(LinkSizes.readingWidth)) {
        ShortcutBar(
            ShortcutOrder.default,
            held,
            remember { {} },
            remember { { _, _ -> } },
            remember { {} },
            reordering = reordering,
            lifted = if (reordering) ShortcutKey.Command else null,
            trailing = {},
        )
    }
}
