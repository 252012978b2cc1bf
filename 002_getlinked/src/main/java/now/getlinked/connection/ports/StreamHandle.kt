package now.getlinked.connection.ports

import now.getlinked.connection.domain.StreamFailure

/** A session handed out by a [StreamRunner]. */
interface StreamHandle {
    /**
     * Read-only here; ending a session goes through StreamRunner.stop.
     */
    val isRunning: Boolean

    /** Suspends until the session has ended; why it failed, or null when it ended cleanly. */
    suspend fun awaitSettled(): StreamFailure?
}
