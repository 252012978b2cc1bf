package now.getlinked.account.application

import kotlin.jvm.internal.Ref
import kotlin.time.Duration
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock

import now.getlinked.account.ports.DatabaseChange

/**
 * Collects the database change stream: a put or patch wakes the reader, a revocation is
 * recorded, a cancellation is ignored.
 */
internal class StreamCollector(
    private val signaling: FirebaseSignaling,
    private val wait: Ref.ObjectRef<Duration>,
    private val revoked: Ref.BooleanRef,
) : FlowCollector<DatabaseChange> {
    override suspend fun emit(value: DatabaseChange) {
        when (value) {
            is DatabaseChange.Put, is DatabaseChange.Patch -> {
                // Marks the stream watched and learns whether it already was, in one locked step.
                val wasWatched = signaling.lock.withLock {
                    val was = signaling.watched
                    signaling.watched = true
                    was
                }
                // The first change since the stream was unwatched resets the retry wait.
                if (!wasWatched) {
                    wait.element = FirebaseSignaling.STREAM_RETRY
                }
                // trySend never suspends, so a slow reader cannot stall the stream; its result is
                // ignored, so a wake-up that cannot be sent is dropped.
                signaling.changed.trySend(Unit)
            }
            DatabaseChange.Revoked -> revoked.element = true
            // A cancellation leaves the watched flag, the wait and the revoked flag as they are.
            DatabaseChange.Cancelled -> Unit
        }
    }
}
