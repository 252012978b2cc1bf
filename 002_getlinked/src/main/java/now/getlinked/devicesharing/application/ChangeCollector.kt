package now.getlinked.devicesharing.application

import kotlinx.coroutines.flow.FlowCollector

/** Refreshes the owner after each change signal from the records. */
internal class ChangeCollector(private val owner: DeviceShares) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        // Collection suspends here until refresh returns, so signals are handled one at a time.
        owner.refresh()
    }
}
