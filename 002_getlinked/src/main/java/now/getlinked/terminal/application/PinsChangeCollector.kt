package now.getlinked.terminal.application

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref
import now.getlinked.remote.application.RemotePins

/** Ends every terminal and forgets admitted viewers whenever the pin change counter moves. */
internal class PinsChangeCollector(

        private val changes: Ref.IntRef, private val host: MacTerminalHost) :
    FlowCollector<RemotePins.State> {

    override suspend fun emit(value: RemotePins.State) {
        // Stores the new count before ending terminals, so a repeated state with the same count
        // does nothing.
        if (value.pinChanges != changes.element) {
            changes.element = value.pinChanges
            host.endAll("pin-changed")
            // Admitted viewers are dropped after the terminals end.
            host.admitted.clear()
        }
    }
}
