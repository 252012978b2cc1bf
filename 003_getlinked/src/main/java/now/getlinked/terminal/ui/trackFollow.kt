/*
 * Watches the scroll-in-progress and at-bottom states together and passes each pair to
 * FollowCollector.
 */
package now.getlinked.terminal.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow

/**
 * A snapshotFlow never ends by itself, so this suspends until its coroutine is cancelled.
 */
internal suspend fun trackFollow(list: LazyListState, atBottom: State<Boolean>, follow: MutableState<Boolean>) =
    snapshotFlow { list.isScrollInProgress to isAtBottom(atBottom) }.collect(FollowCollector(follow))
