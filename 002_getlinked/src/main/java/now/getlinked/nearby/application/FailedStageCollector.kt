package now.getlinked.nearby.application

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.nearby.application.DirectWifiNegotiator.State

/** Marks the peer's stage done when its negotiation has failed. */
internal class FailedStageCollector(private val negotiator: DirectWifiNegotiator) : FlowCollector<State> {
    override suspend fun emit(value: State) {
        // Other states pass through with no effect; only Failed ends the peer's stage.
        if (value is State.Failed) negotiator.stages.done(value.peer)
    }
}
