package now.getlinked.internet.application

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import now.getlinked.internet.ports.NetworkChanges

/**
 * A [NetworkChanges] that polls [addresses] and signals whenever the set moves.
 *
 * An empty set is a change like any other. A read that throws is not: it is swallowed
 * and the poll simply tries again, keeping the last known set.
 *
 * @property addresses the current set, read fresh on every poll.
 * @property every how often to read it.
 */
public class AddressChanges(
    private val addresses: () -> Set<String>,
    private val every: Duration = EVERY,
) : NetworkChanges {

    override fun changes(): Flow<Unit> = flow {
        // The first read only sets the baseline and never emits; if it throws, the baseline is
        // empty, so the next successful non-empty read signals.
        var known = runCatching(addresses).getOrDefault(emptySet())
        while (true) {
            delay(every)
            // A read that throws falls back to known and so never emits.
            val now = runCatching(addresses).getOrDefault(known)
            if (now != known) {
                known = now
                emit(Unit)
            }
        }
    }

    public companion object {
        /** Default interval between two reads of the addresses. */
        public val EVERY: Duration = 3.toDuration(DurationUnit.SECONDS)
    }
}
