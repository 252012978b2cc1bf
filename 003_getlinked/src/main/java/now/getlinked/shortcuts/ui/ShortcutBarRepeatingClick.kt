package now.getlinked.shortcuts.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * One gesture of a slot that should also REPEAT while held.
 *
 * The down and the up are awaited at [PointerEventPass.Initial], ahead of any child, and the
 * down is taken even if a child already consumed it.
 *
 * After [REPEAT_DELAY] one coroutine fires the action [REPEAT_EVERY] apart until the up.
 * Repeating supersedes the tap-on-release, so a repeated hold does not also fire once more on
 * release — a short hold fires just the tap on release.
 *
 * No click fires if the gesture is cancelled.
 */
internal suspend fun AwaitPointerEventScope.repeatingClickGesture(scope: CoroutineScope, press: State<() -> Unit>) {
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    var repeated = false
    // Launched in the given scope rather than here, since this function stays suspended awaiting
    // the up while the loop runs.
    val repeating = scope.launch {
        delay(REPEAT_DELAY)
        while (true) {
            repeated = true
            // Reads the State on every tick, so a press lambda replaced mid-hold is the one that
            // fires.
            press.value()
            delay(REPEAT_EVERY)
        }
    }
    try {
        // Gesture cancelled: press nothing.
        val change = waitForUpOrCancellation(PointerEventPass.Initial) ?: return
        change.consume()
        // A held button already pressed every REPEAT_EVERY; only a short hold (no repeat fired yet)
        // fires its one press on release.
        if (!repeated) press.value()
    } finally {
        // In finally so the loop stops on up, on cancellation and on the early return; otherwise
        // it would keep pressing after release.
        repeating.cancel()
    }
}
