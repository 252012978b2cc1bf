package now.getlinked.account.application

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.PeerOrigin
import now.getlinked.link.ports.CloudWake
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.WakeReceipts

class FirebaseSignaling(
    private val nowMs: () -> Long,
    private val reach: CloudWake,
    /** Whether the guest of a hosted shared peer may be woken for that peer. */
    private val mayWake: (LinkPeer) -> Boolean,
    private val log: (String) -> Unit,
) : LinkSignaling, WakeReceipts {

    internal val lock = Mutex()

    private val pairs: Map<Fingerprint, PairKeys> = emptyMap()

    /**
     * Reads the signal slots of the group's pairs under [root], keyed by slot path; null when none
     * of the peers has a pair. The round fails only when every read failed.
     */
    private suspend fun readSlots(
        root: String,
        group: List<LinkPeer>,
        token: String,
    ): Map<String, Slot>? {
        val pairs = lock.withLock {
            // Peers sharing a pair path are read once, keeping the first peer's fingerprint; the
            // lock covers only this lookup, not the reads.
            group.mapNotNull { peer -> pair(peer)?.path?.let { it to peer.fingerprint } }.distinctBy { it.first }
        }
        // Null rather than an empty map tells callers no peer has a pair.
        if (pairs.isEmpty()) return null
        val now = nowMs()
        // Lower bound of the signals read in this round.
        val since = (now - 20_000L - 60_000L).toString()
        val read = coroutineScope {
            pairs.map { (path, fingerprint) ->
                async { path to runCatching { fetchSlot(root, path, token, since, fingerprint, now) } }
            }.awaitAll()
        }
        // Failed reads are dropped; the map returned is never empty, because the round throws when
        // every read fails.
        val slots = read.mapNotNull { (path, result) -> result.getOrNull()?.let { path to it } }.toMap()
        val failures = read.mapNotNull { (path, result) -> result.exceptionOrNull()?.let { path to it } }
        // A single unreadable slot is only logged; the round fails when no slot could be read.
        if (failures.size == pairs.size) throw failures.first().second
        failures.forEach { (path, failure) ->
            log("Link: the signals at $root/$path weren't read (tried again next round): ${failure.message}")
        }
        return slots
    }

    /** The path of the signals collection for the peer's origin. */
    private fun signalsPath(uid: String, peer: LinkPeer): String {
        return when (val origin = peer.origin) {
            PeerOrigin.Account -> "users/$uid/signals"
            is PeerOrigin.Shared -> "deviceShares/${origin.scope}/signals"
        }
    }

    /**
     * The action that wakes the peer's app; null for a hosted shared peer without a guest or whose
     * guest may not be woken.
     */
    private fun waker(peer: LinkPeer): (suspend () -> Unit)? {
        return when (val origin = peer.origin) {
            PeerOrigin.Account -> { suspend { reach.wake(peer.fingerprint) } }
            is PeerOrigin.Shared -> when {
                // Only a hosted shared peer is reached through its guest; otherwise the peer is
                // woken directly.
                !origin.hosted -> { suspend { reach.wake(peer.fingerprint) } }
                else -> origin.guest?.takeIf { mayWake(peer) }?.let { guest ->
                    suspend { reach.wakeGuestDevice(own, guest, peer.fingerprint) }
                }
            }
        }
    }

    internal fun keysOf(element: JsonElement): Set<String> {
        // A non-object element, such as an array or primitive, yields no keys.
        return (element as? JsonObject)?.keys ?: emptySet()
    }

}
