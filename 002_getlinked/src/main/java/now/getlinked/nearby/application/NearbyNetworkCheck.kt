package now.getlinked.nearby.application

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import now.getlinked.link.domain.Fingerprint
import now.getlinked.nearby.domain.LanId
import now.getlinked.nearby.domain.NearbyMessage

/**
 * Asks a peer which LAN it is on and compares the answer with the local networks of this device,
 * and answers the same question when a peer asks it.
 */
class NearbyNetworkCheck(
    private val messenger: NearbyMessenger,
    private val lan: () -> Set<String>,
    private val scope: CoroutineScope,
    private val wait: Duration = WAIT,
    private val log: (String) -> Unit = {},
) {
    companion object {
        val WAIT: Duration = 5.toDuration(DurationUnit.SECONDS)
    }

    private val asks = MutableStateFlow<Map<Fingerprint, CompletableDeferred<NearbyMessage.NetworkIs>>>(emptyMap())

    fun start() {
        scope.launch {
            messenger.incoming.collect { (from, message) ->
                when (message) {
                    // Replies in its own coroutine so a slow send does not hold up the incoming
                    // messages. Only the first local network is reported.
                    NearbyMessage.WhichNetwork ->
                        scope.launch { messenger.send(from, NearbyMessage.NetworkIs(lan().firstOrNull())) }

                    is NearbyMessage.NetworkIs -> asks.value[from]?.complete(message)

                    else -> {}
                }
            }
        }
    }

    /**
     * Whether `from` is on the same local network as this device, or null if it couldn't ask or
     * didn't say.
     */
    suspend fun sameNetwork(from: Fingerprint): Boolean? {
        val answer = CompletableDeferred<NearbyMessage.NetworkIs>()
        // Registered before sending so a quick reply is not missed. A second concurrent ask for
        // the same peer replaces this one, which then times out.
        asks.update { it + (from to answer) }
        return try {
            if (!messenger.send(from, NearbyMessage.WhichNetwork)) return null
            val theirs = withTimeoutOrNull(wait) { answer.await() } ?: run {
                log("Nearby: $from didn't say which network it is on")
                return null
            }
            val ours = lan()
            // A peer that reports no network never counts as the same, even when this side has
            // none either.
            val same = theirs.lan != null && ours.any { LanId.same(it, theirs.lan) }
            log(
                "Nearby: $from is on ${theirs.lan ?: "no local network"}, " +
                    "this side on ${ours.ifEmpty { setOf("none") }.joinToString()}: " +
                    if (same) "the same" else "not the same",
            )
            same
        } finally {
            // Removes the entry only if it is still this call's own; a later ask for the same peer
            // may have replaced it, and removing that would lose its answer.
            asks.update { map -> if (map[from] == answer) map - from else map }
        }
    }
}
