package now.getlinked.designsystem.components

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * A fire-and-forget conduit for snackbar messages: callers push plain text, and the
 * app-level host collects [posted].
 */
object SnackbarFeed {
    /**
     * With no replay, messages posted while nothing collects are lost. The buffer lets tryEmit
     * succeed for up to 8 pending messages.
     */
    private val messages = MutableSharedFlow<String>(extraBufferCapacity = 8)

    /** Posts [message]. Safe to call from any thread; a full buffer drops rather than suspends. */
    fun post(message: String) {
        messages.tryEmit(message)
    }

    /** The stream the app-level host collects. Not for general use. */
    internal val posted: SharedFlow<String> get() = messages
}
