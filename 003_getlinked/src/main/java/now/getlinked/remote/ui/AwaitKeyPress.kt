package now.getlinked.remote.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

// Instant feedback: the press fires with a haptic tick.
private suspend fun AwaitPointerEventScope.awaitKeyPress(
    haptics: HapticFeedback,
    down: () -> Unit,
    up: () -> Unit,
    pressed: MutableState<Boolean>,
    shows: State<() -> Unit>,
) {
    // requireUnconsumed = false still registers a press whose down event was already consumed.
    // Consuming it here stops other handlers acting on it.
    awaitFirstDown(requireUnconsumed = false).consume()
    pressed.value = true
    haptics.performHapticFeedback(HapticFeedbackType.KeyboardTap)
    down()
    // The alternate demand lands on the press, not the release.
    shows.value()
    // Cancellation returns here too, so pressed is cleared and up() runs even without a real
    // release, and no key stays held.
    waitForUpOrCancellation()
    pressed.value = false
    up()
}
