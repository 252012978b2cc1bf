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
import now.getlinked.ui.resources.shortcut_reorder
import now.getlinked.ui.resources.shortcut_reset
import now.getlinked.ui.resources.shortcut_row
import org.jetbrains.compose.resources.stringResource
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TimeSource

const val SHORTCUT_BAR_TAG: String = "e2e:shortcuts"

const val SHORTCUT_POPUP_TAG: String = "e2e:shortcuts.popup"

private val REPEAT_DELAY = 400.milliseconds
private val REPEAT_EVERY = 50.milliseconds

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
    val order by rememberUpdatedState(keys)
    val moving by rememberUpdatedState(reordering)
    val move by rememberUpdatedState(onMove)
    val reorder by rememberUpdatedState(onReordering)

    var popup by remember {
        mutableStateOf(
            popped?.let { KeyPopupState.none<ShortcutKey>().press(it, 0L, poppedCrossed) }
                ?: KeyPopupState.none(),
        )
    }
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
        }.collectLatest { direction ->
            if (direction == 0) return@collectLatest
            while (true) {
                scroll.scrollBy(direction * step)
                // Waits one frame, so the row moves one step per frame. The effect is keyed on the
                // drag, so the loop ends when the drag clears.
                withFrameNanos { }
            }
        }
    }

    val shown = current?.let { arrange(order, it, scroll.value, keyGap) }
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
                        label = stringResource(Res.string.shortcut_reset),
                        onClick = onReset,
                        modifier = Modifier.testTag("e2e:shortcuts.reset"),
                        style = PillStyle.Ghost,
                        density = LinkTheme.density.smallControl,
                    )
                    PillButton(
                        label = stringResource(Res.string.shortcut_done),
                        onClick = { onReordering(false) },
                        modifier = Modifier.testTag("e2e:shortcuts.done"),
                        style = PillStyle.Primary,
                        density = LinkTheme.density.smallControl,
                    )
                }
            }

            PinnedScrollRow(
                leading = leading,
                background = LinkTheme.colors.surfaceLow,
                padding = padding,
                scrollState = scroll,
                rowModifier = Modifier
                    .onGloballyPositioned { coordinates ->
                        boxX.floatValue = coordinates.positionInWindow().x
                    }
                    .onSizeChanged { size -> boxWidth.floatValue = size.width.toFloat() }
                    .pointerInput(Unit) {
                        awaitEachGesture {
                            // Unconsumed is not required, so a press the key itself handles can
                            // still start a drag.
                            val down = awaitFirstDown(requireUnconsumed = false)
                            // Turns the touch x into content coordinates to match the stored
                            // boxes.
                            val at = down.position.x + scroll.value
                            // The hit test widens each key by the gap after it, so a press on a
                            // spacer still picks the key to its left.
                            val key = boxes.entries
                                .firstOrNull { (_, box) -> at >= box.x && at < box.x + box.width + keyGap }
                                ?.key ?: return@awaitEachGesture
                            // Outside the move mode, a long press enters it.
                            if (!moving) {
                                // If the long press is cancelled, no drag starts. In move mode the
                                // drag starts right on the down.
                                awaitLongPressOrCancellation(down.id) ?: return@awaitEachGesture
                                reorder(true)
                            }
                            // Fires both when a long press enters move mode and when a drag starts
                            // inside it.
                            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                            // The key was found in boxes above, so this lookup cannot fail.
                            val box = boxes.getValue(key)
                            val picked = Drag(key, boxes.toMap(), box.x, box.x).also {
                                it.finger = down.position.x
                            }
                            drag.value = picked
                            horizontalDrag(down.id) { change ->
                                picked.finger = change.position.x
                                // Consuming each change keeps the row from scrolling along with
                                // the drag.
                                change.consume()
                            }
                            // The target index is the last key in bar order whose left edge lies
                            // at or before the finger in content coordinates. If none does, it is
                            // -1 and nothing moves.
                            val to = order.indexOfLast { other ->
                                val slot = boxes[other] ?: return@indexOfLast false
                                slot.x <= picked.finger + scroll.value
                            }
                            // The drag is cleared before the move is committed, so the shift
                            // offsets drop back to zero for the new order.
                            drag.value = null
                            if (to >= 0) move(key, to)
                        }
                    },
            ) {
                keys.forEachIndexed { index, key ->
                    if (index > 0) Spacer(Modifier.width(spacing.s1_5))
                    // Keys shift only while a drag is running; otherwise the offset is zero.
                    val shift = with(density) { (shown?.offsetOf(key) ?: 0f).toDp() }
                    ReorderableKey(
                        keyId = key,
                        shape = keyShape,
                        held = key in held,
                        onClick = { onKey(key) },
                        onPress = { crossed ->
                            popup = popup.press(key, mark.elapsedNow().inWholeMilliseconds, crossed) ?: popup
                        },
                        reordering = reordering,
                        lifted = current?.key == key,
                        enabled = key !in unavailable,
                        modifier = Modifier
                            .onGloballyPositioned { coordinates ->
                                boxes[key] = KeyBox(
                                    coordinates.positionInWindow().x - boxX.floatValue + scroll.value,
                                    coordinates.size.width.toFloat(),
                                    coordinates.size.height.toFloat(),
                                )
                            }
                            .offset(x = shift),
                    )
                }
                trailing?.invoke()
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
                            fade = { fade },
                            testTag = SHORTCUT_POPUP_TAG,
                            crossed = popup.crossed,
                        )
                    }
                }
            }
    }
}
