/*
 * Callback that takes a terminal id and passes it to the host's end call.
 */
package now.getlinked.mac.app

import now.getlinked.terminal.application.MacTerminalHost

internal class EndTerminalAction(private val host: MacTerminalHost) : (Int) -> Unit {
    override fun invoke(terminalId: Int) {
        host.end(terminalId)
    }
}
