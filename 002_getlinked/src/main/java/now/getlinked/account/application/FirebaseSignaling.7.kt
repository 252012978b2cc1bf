package now.getlinked.account.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.Signal
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.SignalHandler
import now.getlinked.link.ports.WakeReceipts

class FirebaseSignaling(
    private val database: RealtimeDatabase,
    private val nowMs: () -> Long,
    /** Trace log. */
    private val log: (String) -> Unit = {},
) : LinkSignaling, WakeReceipts {

    private val handlers: MutableStateFlow<List<SignalHandler>> = MutableStateFlow(emptyList())

    private val lock: Mutex = Mutex()

    /** Extended whenever a poll takes a signal. */
    private var busyUntilMs: Long = 0L

    /** Extended whenever a poll takes a signal. */
    private var quickUntilMs: Long = 0L

    /** When the last read summary was logged. */
    private var lastReadSaidMs: Long = 0L

    private suspend fun pollOnce(root: String, group: List<LinkPeer>, token: String) {
        val slots: Map<String, Slot> = try {
            readSlots(root, group, token) ?: return
        } catch (failure: CloudException) {
            // A failed read under users/ is rethrown; a share's slots are
            // best-effort and the poll just gives up this time.
            if (root.startsWith("users/")) throw failure
            log("Link: the share's signals at $root weren't read: ${failure.message}")
            return
        }
        val now1: Long = nowMs()
        val taken: MutableList<Pair<Fingerprint, Signal>> = mutableListOf()
        val consumed: MutableMap<String, JsonElement> = mutableMapOf()
        // Signals that could not be opened, counted per sender.
        val rejected: MutableMap<Fingerprint, Int> = mutableMapOf()
        // The lock covers key lookup, opening and both window fields; handlers are only called
        // after it is released.
        lock.withLock {
            for (peer in group) {
                // Peers without pair keys are skipped, so their slots are neither read nor
                // cleared.
                val pair: PairKeys = pair(peer) ?: continue
                val slot: Slot = slots[pair.path] ?: continue
                val incoming: JsonObject? = slot.incoming
                if (incoming != null) {
                    // Keys sort as strings, not numbers, so "999" comes after "1000".
                    for ((key: String, value: JsonElement) in incoming.entries.sortedBy { it.key }) {
                        val encoded: String? = (value as? JsonPrimitive)?.contentOrNull
                        val signal: Signal? = open(pair, encoded, now1)
                        if (signal != null) {
                            taken.add(peer.fingerprint to signal)
                        } else {
                            rejected[peer.fingerprint] = (rejected[peer.fingerprint] ?: 0) + 1
                        }
                        // Always free the slot: an undecryptable blob is consumed too.
                        consumed[pair.path + "/" + peer.fingerprint.value + "/" + key] = JsonNull
                    }
                }
                // Old incoming keys are deleted unread.
                for (oldKey in slot.oldIncoming) {
                    consumed[pair.path + "/" + peer.fingerprint.value + "/" + oldKey] = JsonNull
                }
                // Own keys are deleted once older than ten minutes, or when they
                // are not a clock at all.
                for (ownKey in slot.ownKeys) {
                    val sentAt: Long? = ownKey.toLongOrNull()
                    // Own keys from the last 600,000 ms stay. At now1 = 1,000,000, "400000" is
                    // kept, while "399999" and "abc" are deleted.
                    if (sentAt != null && sentAt >= now1 - 600_000L) continue
                    consumed[pair.path + "/" + own.value + "/" + ownKey] = JsonNull
                }
            }
            if (taken.isNotEmpty()) {
                // maxOf means a later poll can only lengthen a window, never cut it short.
                busyUntilMs = maxOf(busyUntilMs, now1 + ACTIVE_WINDOW.inWholeMilliseconds)
                quickUntilMs = maxOf(quickUntilMs, now1 + QUICK_WINDOW.inWholeMilliseconds)
            }
        }
        rejected.forEach { (from: Fingerprint, count: Int) ->
            log("Link: $count signal(s) from ${from.value} weren't taken: not sealed for this side, replayed or stale")
        }
        val said: String = slots.entries.joinToString { entry: Map.Entry<String, Slot> ->
            "${entry.key.takeLast(8)}${if (entry.value.incoming != null) "(in)" else ""}"
        }
        // Reads are logged when signals arrived, otherwise at most once per 30 s.
        if (taken.isNotEmpty() || now1 - lastReadSaidMs >= 30_000L) {
            lastReadSaidMs = now1
            val kinds: String = taken
                .groupBy({ t -> t.first.value.take(8) }, { t -> t.second::class.simpleName })
                .entries.joinToString { entry: Map.Entry<String, List<String?>> -> "${entry.key}:${entry.value.joinToString(",")}" }
            log(
                "Link: read ${slots.size} slot(s) under " +
                    root.substringBefore('/') +
                    " [$said], " +
                    taken.size +
                    " signal(s) taken" +
                    (if (kinds.isEmpty()) "" else " ($kinds)"),
            )
        }
        // Handlers run before any delete is sent. If one throws, nothing is deleted and the same
        // keys are read again on the next poll.
        for ((from: Fingerprint, signal: Signal) in taken) {
            traceStep(signal, "got", from)
            handlers.value.forEach { h -> h.received(from, signal) }
        }
        // Deletes go out in batches of at most 500 paths (each null value a delete).
        for (batch in consumed.entries.chunked(500)) {
            // For example, 1,200 paths go out as 500, 500 and 200. If one update fails, the later
            // batches are not sent.
            database.update(root, batch.associate { e -> e.key to e.value }, token)
        }
    }

}
