package now.getlinked.account.application

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope

/**
 * Reads one signaling slot: its recent incoming entries and, at most once a minute, the
 * peer's keys older than [since] and the slot's own keys.
 */
internal class SlotReader(
    private val path: String,
    private val signaling: FirebaseSignaling,
    private val now: Long,
    private val root: String,
    private val peerHex: String,
    private val token: String,
    private val since: String,
) {
    /** The slot path with the parsed slot, or why its read failed. */
    suspend operator fun invoke(scope: CoroutineScope): Pair<String, Result<FirebaseSignaling.Slot>> {
        // The reads run concurrently and are awaited one after another.
        val recent = signaling.readRecent(scope, root, path, peerHex, token, since)
        val swept = signaling.sweptAt[path]
        // A slot never swept sweeps at once; one swept at 100_000 sweeps again from now = 160_000.
        val sweep = swept == null
                || now - swept >= 60_000L
        // The sweeps run at most once a minute per slot.
        val theirSweep = if (sweep) {
            signaling.readTheirs(scope, root, path, peerHex, token)
        } else {
            null
        }
        val mineSweep = if (sweep) {
            signaling.readMine(scope, root, path, token)
        } else {
            null
        }
        val result = try {
            val incoming = recent.await()
            // Keys that are not numeric count as old.
            val staleTheirs = theirSweep?.await()
                ?.filterTo(mutableSetOf()) { key -> key.toLongOrNull()
                    ?.let { it < since.toLong() } ?: true }
                ?: emptySet()
            val ownStale = mineSweep?.await() ?: emptySet()
            // The timestamp is set only after every await has succeeded, so a failed sweep leaves
            // it unchanged and the next read sweeps again.
            if (sweep) {
                signaling.sweptAt[path] = now
            }
            Result.success(FirebaseSignaling.Slot(incoming, staleTheirs, ownStale))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
        return path to result
    }
}
