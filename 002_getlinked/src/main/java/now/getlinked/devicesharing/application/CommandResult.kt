package now.getlinked.devicesharing.application

/** Runs a command's suspending call and returns its result. */
internal class CommandResult(private val call: suspend () -> Any?) {
    /**
     * Invokes call anew on every result() call; nothing is cached.
     */
    suspend fun result(): Any? = call()
}
