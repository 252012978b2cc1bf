package now.getlinked.devicesharing.application

import java.util.concurrent.CancellationException

import kotlinx.coroutines.delay

/** Collects record changes, refreshing on each, and resubscribes after a delay when collection ends or fails. */
internal class ChangeWatcher(private val owner: DeviceShares) {
    suspend fun run() {
        while (true) {
            try {
                // A refresh failure thrown from the collector also ends collection and lands in
                // the catch below.
                owner.records.changes().collect(ChangeCollector(owner))
            } catch (cause: CancellationException) {
                // Rethrown so cancelling the coroutine stops the loop instead of retrying.
                throw cause
            } catch (_: Exception) {
                // Failures are ignored; collection restarts after the retry delay.
            }
            // Runs after both normal completion and failure; cancellation during the wait also
            // ends the loop.
            delay(DeviceShares.RETRY)
        }
    }
}
