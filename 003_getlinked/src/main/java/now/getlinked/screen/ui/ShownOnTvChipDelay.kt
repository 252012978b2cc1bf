package now.getlinked.screen.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/** Waits before updating the "Shown on their TV" chip state with the hint. */
private suspend fun showTvChipAfterDelay(
    hint: Boolean,
    chip: MutableState<Boolean>,
) {
    // If the caller's coroutine is cancelled during this wait, the chip never updates.
    delay(5_000L)
    chip.value = hint
}
