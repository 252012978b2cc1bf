package now.getlinked.nearby.application

import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

import now.getlinked.link.application.ConnectStages
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.Signal
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.SignalHandler
import now.getlinked.nearby.domain.NearbyMessage

/**
 * Two ways to reach each peer, used at once.
 *
 * Each signal goes out over the cloud and, while the peer is near, also over Nearby. Whichever
 * arrives first is handled; the copy that arrives later is ignored.
 *
 * Over Nearby the signal travels as its JSON encoding, wrapped in a [NearbyMessage.Signal].
 */
class NearbySignaling(
    private val cloud: LinkSignaling,
    private val messenger: NearbyMessenger,
    private val near: () -> Set<Fingerprint>,
    private val scope: CoroutineScope,
    private val log: (String) -> Unit = {},
    private val stages: ConnectStages = ConnectStages.NONE,
) : LinkSignaling {

    override fun send(to: Fingerprint, signal: Signal): Boolean {
        // A cloud failure counts as not accepted, so Nearby is still tried for a near peer.
        val cloudAccepted = try { cloud.send(to, signal) } catch (_: Throwable) { false }
        if (to !in near()) return cloudAccepted

        if (signal is Signal.Offer) stages.offeredOverBle(to)
        val text = json.encodeToString(Signal.serializer(), signal)
        scope.launch {
            val delivered = messenger.send(to, NearbyMessage.Signal(text))
            if (!delivered) log("Nearby: a signal for $to didn't go over Bluetooth")
        }
        // Once a Nearby attempt is launched, this is true even if the cloud refused; a Bluetooth
        // failure is only logged.
        return true
    }

    override fun receive(handler: SignalHandler): LinkRegistration {
        // Each registration has its own history, shared by both paths.
        val seen = AtomicReference<List<String>>(emptyList())
        val once = SignalHandler { from, signal -> if (first(seen, from, signal)) handler.received(from, signal) }

        val fromCloud = cloud.receive(once)
        val fromNearby = scope.launch {
            messenger.incoming.collect { (from, message) ->
                val text = (message as? NearbyMessage.Signal)?.text ?: return@collect
                val signal = try { json.decodeFromString(Signal.serializer(), text) } catch (_: Throwable) { return@collect }
                once.received(from, signal)
            }
        }
        return LinkRegistration { fromCloud.cancel(); fromNearby.cancel() }
    }

    private fun first(seen: AtomicReference<List<String>>, from: Fingerprint, signal: Signal): Boolean {
        // The id is the sender plus the full JSON, so a byte-identical signal repeated by the same
        // peer is handled once while its id is among the last KEPT.
        val id = "$from ${json.encodeToString(Signal.serializer(), signal)}"
        while (true) {
            val before = seen.get()
            if (id in before) return false
            // If the other path changed the list meanwhile, the loop retries. takeLast keeps only
            // the newest KEPT ids.
            if (seen.compareAndSet(before, (before + id).takeLast(KEPT))) return true
        }
    }

    private companion object {
        /** How many recent signal ids are remembered to drop duplicates. */
        const val KEPT = 512

        val json = Json { ignoreUnknownKeys = true }
    }
}
