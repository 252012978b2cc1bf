package now.getlinked.connection.ports

/** A session handed out by a [StreamRunner]. */
interface StreamHandle {
    /**
     * Read-only here; ending a session goes through StreamRunner.stop.
     */
    val isRunning: Boolean
}
