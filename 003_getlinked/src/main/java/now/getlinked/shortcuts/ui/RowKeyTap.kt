package now.getlinked.shortcuts.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/**
 * Waits for a press on the Initial pass without consuming it or requiring it to be
 * unconsumed, then calls [shows].
 */
internal suspend fun AwaitPointerEventScope.rowKeyTap(shows: State<() -> Unit>) {
    // requireUnconsumed = false lets a press that another handler already consumed still call
    // [shows].
    awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
    shows.value()
}
