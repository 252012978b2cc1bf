package now.getlinked.connection.ports

import now.getlinked.connection.domain.StreamFailure
import now.getlinked.connection.domain.StreamTarget

/**
 * Starts and stops streaming sessions.
 */
interface StreamRunner {
    /**
     * Starts a session to [target] at [bitrateMbps], keyed by [device]. [onShowing] is told about the session showing and [onExit] hears why it ended.
     */
    @Throws(Exception::class)
    fun start(
        target: StreamTarget,
        bitrateMbps: Int,
        device: String = target.fingerprint,
        name: String? = null,
        onShowing: (Boolean) -> Unit = {},
        onExit: (StreamFailure?) -> Unit
    ): StreamHandle

    /** Stops the given session. */
    fun stop(handle: StreamHandle)
}
