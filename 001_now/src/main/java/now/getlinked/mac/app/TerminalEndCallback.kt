package now.getlinked.mac.app

import now.getlinked.terminal.application.MacTerminalHost

/** Ends the terminal with the given window id. */
internal class TerminalEndCallback(private val host: MacTerminalHost) : (Int) -> Unit {
    /**
     * The window id is passed straight through to the host's end call.
     */
    override fun invoke(windowId: Int) = host.end(windowId)
}
