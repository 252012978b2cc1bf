package now.getlinked.account.application

import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.link.application.newRtcSession
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.Signal
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.PeerStore
import now.getlinked.link.ports.WakeReceipts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

/**
 * Account signaling over the realtime database: connects calls ([LinkSignaling]) and writes the
 * wake's receipt ([WakeReceipts]).
 *
 * **The wake's receipt**: a wake that reached this device is recorded with the instant it arrived,
 * under the own account at `users/$uid/woke/$own`, or under a shared device at
 * `deviceShares/$share/woke` (with this device's fingerprint) or, as a guest,
 * `deviceShares/$share/guestWoke/$own`.
 */
class FirebaseSignaling(
    private val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
    private val peers: PeerStore,
    private val scope: CoroutineScope,
    private val nowMs: () -> Long,
    private val log: (String) -> Unit,
) : LinkSignaling, WakeReceipts {

    private val lock = Mutex()
    /** Serializes the posting of outgoing calls. */
    private val sending = Mutex()

    /**
     * Queues a call to a known peer and wakes it. Returns false when there is no signed-in account
     * or the device isn't a known peer; otherwise returns right away without waiting for the post.
     */
    fun call(device: Fingerprint, byUser: Boolean): Boolean {
        credentials.uid ?: return false
        val peer = peers.peers.find { it.fingerprint == device } ?: return false
        val wake = waker(peer)
        busy(ACTIVE_WINDOW)
        // Taken before launching, so time spent waiting on sending counts toward the 20-second
        // limit; a call queued behind a slow post can expire.
        val queuedAt = nowMs()
        // Inside, byUser is posted as true or null, never false.
        scope.launch {
            // A call that waited in the queue for more than 20 seconds is dropped.
            sending.withLock { if (nowMs() - queuedAt <= 20_000) post(peer, Signal.Call(newRtcSession(), byUser = true.takeIf { byUser })) }
            // Once the call is posted (or dropped as stale), the peer is woken.
            if (wake != null) wakeNow(peer.fingerprint, wake)
        }
        return true
    }

    fun woken() {
        busy(ACTIVE_WINDOW)
        hearPeers(ACTIVE_WINDOW)
    }

    /** Records that a wake arrived at [at]; failures are only logged. */
    fun confirmWake(share: String?, at: Long, guest: Boolean = false) {
        val uid = credentials.uid ?: return
        val path = if (share == null) "users/$uid/woke/${own.value}"
        else if (guest) "deviceShares/$share/guestWoke/${own.value}" else "deviceShares/$share/woke"
        val receipt = JsonObject(buildMap<String, JsonElement> {
            put("at", JsonPrimitive(at))
            // Only the owner's shared-device path lacks this device's fingerprint in its key, so
            // the fingerprint goes into the receipt there; the other two paths already end with
            // it.
            if (share != null && !guest) put("fp", JsonPrimitive(own.value))
        })
        scope.launch {
            // Only CloudException is caught; any other failure reaches the scope.
            try {
                // Without an ID token nothing is written and nothing is logged.
                val token = credentials.idToken() ?: return@launch
                database.put(path, receipt, token)
            } catch (failure: CloudException) {
                // Only the first path segment, "users" or "deviceShares", is logged, which keeps
                // the uid and share id out of the log.
                log("Link: the wake's receipt wasn't written under ${path.substringBefore('/')}: ${failure.message}")
            }
        }
    }

    private companion object {
        private val ACTIVE_WINDOW = 10.minutes
    }
}
