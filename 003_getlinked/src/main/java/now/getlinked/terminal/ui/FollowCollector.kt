/*
 * Updates the follow flag from each scroll sample: during a scroll it tracks whether the list is
 * at the bottom, and when idle, reaching the bottom switches following on.
 */
package now.getlinked.terminal.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/** Handles one scroll/geometry sample for [trackFollow]. */
internal class FollowCollector(private val follow: MutableState<Boolean>) : FlowCollector<Pair<Boolean, Boolean>> {
    override suspend fun emit(value: Pair<Boolean, Boolean>) {
        val (scrolling, bottom) = value
        // When idle and away from the bottom, the flag stays as it was.
        when {
            scrolling -> setFollowing(follow, bottom)
            bottom -> setFollowing(follow, true)
        }
    }
}
