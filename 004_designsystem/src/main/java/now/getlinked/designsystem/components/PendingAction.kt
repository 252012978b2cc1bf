/*
 * Holds two Compose-observed flags for a pending action; outside this module they change only
 * through start and clear, and both reset timedOut to false.
 */
package now.getlinked.designsystem.components

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * Shared local state for components with a pending trailing action.
 */
@Stable
class PendingAction {
    var active by mutableStateOf(false)
        internal set

    var timedOut by mutableStateOf(false)
        internal set

    fun start() {
        active = true
        timedOut = false
    }

    fun clear() {
        active = false
        timedOut = false
    }
}
