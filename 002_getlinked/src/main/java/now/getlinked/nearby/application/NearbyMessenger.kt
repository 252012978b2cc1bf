package now.getlinked.nearby.application

import kotlin.random.Random
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import now.getlinked.link.domain.Fingerprint
import now.getlinked.nearby.domain.NearbyFrames
import now.getlinked.nearby.domain.NearbyKnown
import now.getlinked.nearby.domain.NearbyMessage
import now.getlinked.nearby.domain.NearbySeal
import now.getlinked.nearby.ports.NearbyRadio

// Seals messages for known partners and sends them as frames over the radio.
// On receipt the sender is read from inside the sealed bytes and the message is
// only passed on if it opens with that partner's key.
class NearbyMessenger(
    private val radio: NearbyRadio,
    private val seal: NearbySeal,
    private val known: StateFlow<List<NearbyKnown>>,
    private val addressOf: (Fingerprint) -> String?,
    private val clock: () -> Long,
    private val log: (String) -> Unit = {},
) {
    private val buffer = NearbyFrames(180)
    // With no replay, messages emitted while nothing collects 'incoming' are lost; with
    // collectors, up to 32 queue before emit suspends listen.
    private val mutableEvent = MutableSharedFlow<Pair<Fingerprint, NearbyMessage>>(0, 32)
    val incoming: Flow<Pair<Fingerprint, NearbyMessage>> = mutableEvent

    suspend fun send(fingerprint: Fingerprint, message: NearbyMessage): Boolean {
        // Without a key the partner can't be sealed for, so the address is never looked up.
        val key = known.value.firstOrNull { it.fingerprint == fingerprint }?.key ?: return false.also { log("Nearby: no key for $fingerprint") }
        val address = addressOf(fingerprint) ?: return false.also { log("Nearby: $fingerprint hasn't been heard") }
        val bytes = seal.seal(fingerprint, key, message, clock())
        // Stops at the first frame the radio refuses.
        for (packet in buffer.split(bytes, Random.nextInt())) {
            // Frames already sent stay sent; the caller only learns the whole message failed.
            if (!radio.send(address, packet)) return false
        }
        return true
    }

    suspend fun listen() {
        radio.received.collect { received ->
            val bytes = buffer.take(received.address, received.bytes, clock()) ?: return@collect
            // The sender comes out of the sealed bytes and is not trusted until they open.
            val fingerprint = seal.senderOf(bytes) ?: return@collect
            // Senders without a stored key are dropped silently, unlike failed opens, which are
            // logged.
            val key = known.value.firstOrNull { it.fingerprint == fingerprint }?.key ?: return@collect
            val message = seal.open(fingerprint, key, bytes, clock()) ?: return@collect log("Nearby: a message from $fingerprint didn't open")
            mutableEvent.emit(fingerprint to message)
        }
    }
}
