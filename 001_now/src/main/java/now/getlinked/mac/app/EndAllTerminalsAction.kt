/*
 * No-argument callback that forwards to the terminal host's endAll call.
 */
package now.getlinked.mac.app

import now.getlinked.terminal.application.MacTerminalHost

internal class EndAllTerminalsAction(private val host: MacTerminalHost) : () -> Unit {
    override fun invoke() {
        host.endAll()
    }
}
