package now.getlinked.account.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/** Reads each signaling slot in [pairs] concurrently, keeping the paths. */
internal class SlotsReader(
    private val pairs: List<Pair<String, String>>,
    private val signaling: FirebaseSignaling,
    private val now: Long,
    private val root: String,
    private val token: String,
    private val since: String,
) {
    /** Each slot path with its read result, each slot independent of the others. */
    suspend operator fun invoke(scope: CoroutineScope): List<Pair<String, Result<FirebaseSignaling.Slot>>> =
        pairs.map { (path, peerHex) ->
            scope.async { SlotReader(path, signaling, now, root, peerHex, token, since).invoke(this) }
        }.map { it.await() }
}
