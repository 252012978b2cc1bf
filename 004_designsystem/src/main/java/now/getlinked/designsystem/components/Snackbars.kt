package now.getlinked.designsystem.components

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The design system's snackbar API. A caller shows a message without touching the
 * [SnackbarHostState] or a coroutine scope.
 */
@Stable
class Snackbars(
    internal val host: SnackbarHostState,
    private val scope: CoroutineScope,
) {
    /** The clearance kept for the snackbar host; starts at a hairline. */
    internal var clearance: Dp by mutableStateOf(Dp.Hairline)

    /**
     * Shows [message], optionally with a single [action]; [onAction] runs when the action
     * is performed. Without an action the snackbar is short, with one it is long.
     */
    fun show(message: String, action: String? = null, onAction: () -> Unit = {}) {
        // showSnackbar suspends until the snackbar is dismissed. Launching lets show return at
        // once; overlapping calls queue in the host state.
        scope.launch {
            val duration = if (action == null) {
                SnackbarDuration.Short
            } else {
                SnackbarDuration.Long
            }
            // Without a dismiss action, a message-only snackbar ends by timeout alone.
            val result = host.showSnackbar(
                message = message,
                actionLabel = action,
                withDismissAction = false,
                duration = duration,
            )
            // onAction runs only when the action is tapped, never on timeout or swipe-away.
            if (result == SnackbarResult.ActionPerformed) {
                onAction()
            }
        }
    }

    /** The snackbar currently on screen, or null. */
    val showing: String? get() = host.currentSnackbarData?.visuals?.message
}
