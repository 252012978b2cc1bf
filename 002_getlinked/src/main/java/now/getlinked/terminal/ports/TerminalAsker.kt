package now.getlinked.terminal.ports

/**
 * Asks the user about a terminal on a device.
 */
interface TerminalAsker {
    /**
     * Asks about [device] and returns the user's answer, or null when there is none.
     */
    suspend fun ask(device: String): Boolean?
}
