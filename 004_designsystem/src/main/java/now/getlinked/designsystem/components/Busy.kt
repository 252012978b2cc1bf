package now.getlinked.designsystem.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import now.getlinked.designsystem.LinkSizes

/** Static override provided only from component previews to force a [PendingAction]'s state. */
val LocalPendingPreview = staticCompositionLocalOf<PendingPreview?> { null }

/** Default upper bound for the in-flight state of a [PendingAction]. */
internal val PendingTimeout = 15.seconds

/**
 * Returns an action that is reset whenever any [until] key changes, and that ends timed out if it
 * is still active after [timeout].
 */
@Composable
fun rememberPendingAction(
    vararg until: Any?,
    timeout: Duration = PendingTimeout,
): PendingAction {
    // Preview override: the seeded state is held as given, with no clear or
    // timeout effects.
    val preview = LocalPendingPreview.current
    val action = remember { PendingAction().apply {
        active = preview?.active ?: false
        timedOut = preview?.timedOut ?: false
    } }
    if (preview != null) return action

    // When any of the keys changes, drop whatever we were waiting on.
    val keys = until.toList()
    LaunchedEffect(keys) {
        action.active = false
        action.timedOut = false
    }
    // Still active once the timeout has passed: mark the action as timed out.
    val active = action.active
    // Clearing [PendingAction.active] restarts this effect, which cancels the pending delay so no
    // timeout is recorded.
    LaunchedEffect(active) {
        if (active) {
            delay(timeout)
            action.active = false
            action.timedOut = true
        }
    }

    return action
}

/** A longer timeout than [PendingTimeout]. */
val connectTimeout = 45.seconds

@Composable
fun ButtonSpinner(modifier: Modifier = Modifier, size: Dp = LinkSizes.buttonSpinner) {
    CircularProgressIndicator(
        modifier = modifier.size(size),
        color = androidx.compose.material3.LocalContentColor.current,
        strokeWidth = 2.dp,
        trackColor = Color.Transparent,
    )
}
