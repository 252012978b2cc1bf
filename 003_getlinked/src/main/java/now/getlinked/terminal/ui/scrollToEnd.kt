/*
 * Scrolls to the last line, but only while following is on.
 */
package now.getlinked.terminal.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

internal suspend fun scrollToEnd(lines: Int, list: LazyListState, follow: MutableState<Boolean>) {
    // For example, 50 lines scrolls to index 49, and 0 lines skips scrolling.
    if (isFollowing(follow) && lines > 0) list.scrollToItem(lines - 1)
}
