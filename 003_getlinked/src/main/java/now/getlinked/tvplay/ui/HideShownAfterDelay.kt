package now.getlinked.tvplay.ui

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.delay

/** Resets [shown] to zero after four seconds. */
suspend fun hideShownAfterDelay(shown: MutableIntState) {
    // The delay is cancellable. If the coroutine is cancelled first, shown keeps its value.
    delay(4_000)
    shown.intValue = 0
}
