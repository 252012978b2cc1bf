package now.getlinked.shortcuts.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

import now.getlinked.shortcuts.domain.ShortcutKey

/**
 * The row's drag gesture, observed on the Initial pass. It maps the press to a key through
 * the shared key boxes; a press on a gap or outside any key ends the gesture passively.
 *
 * Outside reorder mode a press must HOLD for 400ms without being lifted, consumed or moved
 * past touch slop; it then buzzes, switches reorder mode on and lifts the key. In reorder
 * mode the press is consumed and the key lifted right away. The finger then drives the drag
 * until it is lifted, when the key is moved to its computed slot.
 */
internal suspend fun AwaitPointerEventScope.shortcutGesture(
    haptics: HapticFeedback,
    scroll: ScrollState,
    gapPx: Float,
    boxes: SnapshotStateMap<ShortcutKey, KeyBox>,
    inReorder: State<Boolean>,
    reorder: State<(Boolean) -> Unit>,
    drag: MutableState<Drag?>,
    move: State<(ShortcutKey, Int) -> Unit>,
    order: State<List<ShortcutKey>>,
) {
    val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    // A press outside every key box ends here without consuming anything.
    val grabbed = keyAt(scroll, boxes, down.position.x) ?: return
    if (grabbed.gap) return // passive: publish nothing, so the row's scroll tap still fires
    if (!inReorder.value) {
        // A repeating key is never grabbed.
        if (grabbed.repeats) return
        // Wait out the hold first: a press that resolves inside it was a tap, not a grab.
        val steady = withTimeoutOrNull(400L) { letGo(down) }
        // letGo only returns true, so non-null means the press resolved before 400ms. Only a full
        // timeout gives null and a grab.
        if (steady != null) return // a tap (or a scroll slide): leave it to the owner
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        reorder.value(true)
    } else {
        // Consuming the down here, unlike the held path, keeps other handlers from treating it as
        // a tap or scroll.
        down.consume() // already reordering: own the finger outright
    }
    lift(boxes, scroll, drag, grabbed, down.position.x)
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        val change = event.changes.firstOrNull { it.id == down.id }
        if (change != null) {
            change.consume() // own the stream through the drag so a slide never scrolls
            if (change.pressed) {
                // With no published drag, the finger's position is dropped, but the stream is
                // still consumed.
                drag.value?.let { it.finger = change.position.x }
                continue
            }
        }

        // Finger lifted or gone: commit the computed slot and release the drag.
        val pulled = drag.value ?: return
        // Uses the scroll offset at release, so any auto-scroll during the drag counts toward the
        // slot.
        val slot = arrange(order.value, pulled, scroll.value, gapPx).to
        move.value(pulled.key, slot)
        drag.value = null
        return
    }
}
