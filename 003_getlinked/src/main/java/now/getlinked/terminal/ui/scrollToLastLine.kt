/*
 * Scrolls to the last line without checking the follow flag.
 */
package now.getlinked.terminal.ui

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToLastLine(list: LazyListState, lines: Int) {
    // With 0 lines, the index -1 is clamped to 0.
    list.scrollToItem((lines - 1).coerceAtLeast(0))
}
