package now.getlinked.link.ui

import androidx.compose.runtime.MutableState

/**
 * Single-launch guard for a received handover's **Retry**. The state holder is injected,
 * so the guard can be tested without a Compose runtime.
 */
class RetryHandover(private val pressed: MutableState<Boolean>) {
    /** Snapshot read, so composition that reads it recomposes when the guard flips. */
    val active: Boolean
        get() = pressed.value

    /** Flips the guard on; later calls leave it on. */
    fun start() {
        // Nothing here resets the flag, so once set, active stays true for the holder's lifetime.
        pressed.value = true
    }
}
