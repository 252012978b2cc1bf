package now.getlinked.mac.app

import now.getlinked.terminal.application.MacTerminalHost
import now.getlinked.terminal.application.TerminalSink
import now.getlinked.terminal.application.TerminalViewing

/** Opens a view session on a terminal, writing to the given sink. */
internal class TerminalViewFactory(private val host: MacTerminalHost) :
    (Int, TerminalSink) -> TerminalViewing {
    /**
     * The id and sink go straight to host.view; the returned session goes back to the caller.
     */
    override fun invoke(
        id: Int,
        sink: TerminalSink,
    ) = host.view(id, sink)
}
