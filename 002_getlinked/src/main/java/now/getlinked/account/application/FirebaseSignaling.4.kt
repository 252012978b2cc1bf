package now.getlinked.account.application

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.PeerOrigin
import now.getlinked.link.domain.WakeNotSent
import now.getlinked.link.domain.WakeRefusal
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.PeerStore
import now.getlinked.link.ports.WakeReceipt
import now.getlinked.link.ports.WakeReceipts
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

class FirebaseSignaling(
    private val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
    private val peers: PeerStore,
    private val scope: CoroutineScope,
    private val nowMs: () -> Long,
    private val log: (String) -> Unit,
) : LinkSignaling, WakeReceipts {

    /**
     * Guards both refusals and quickHolds, which are touched from launched coroutines.
     */
    private val lock = Mutex()

    /** The last refusal the cloud reported per fingerprint, with the time it was recorded. */
    private val refusals = mutableMapOf<Fingerprint, Pair<WakeRefusal, Long>>()

    /** Open quick holds; never below zero. */
    private var quickHolds: Int = 0

    /**
     * Asks whether the device acted. The receipt's time must clear the finder's CURRENT window, not
     * the one when we called.
     */
    override suspend fun receipt(fingerprint: Fingerprint, within: Duration): WakeReceipt? {
        val uid = credentials.uid ?: return null
        val peer = peers.peers.firstOrNull { it.fingerprint == fingerprint } ?: return null
        val receiptPath = when (val origin = peer.origin) {
            PeerOrigin.Account -> "users/$uid/woke/${fingerprint.value}"
            is PeerOrigin.Shared -> when {
                origin.hosted -> "deviceShares/${origin.scope}/guestWoke/${fingerprint.value}"
                // Members share one receipt at the space key; it is matched against this
                // fingerprint below.
                else -> "deviceShares/${origin.scope}/woke"
            }
        }
        // Without a uid, a known peer, a token or a readable path, the answer is null rather than
        // NotHeard.
        val token = try {
            credentials.idToken()
        } catch (failure: CloudException) {
            return null
        } ?: return null
        val entries = try {
            database.get(receiptPath, token)
        } catch (failure: CloudException) {
            return null
        }
        val mine = (entries as? JsonObject)
        // The window is widened by RECEIPT_SLACK; with within = 10s and nowMs() = 50_000, cutoff =
        // 50_000 - 11_000 = 39_000, so a receipt stamped at 39_000 still counts.
        val cutoff = nowMs() - (within + RECEIPT_SLACK).inWholeMilliseconds
        // A members' key holds whoever last woke SOMETHING, so it only counts when its fp is this device.
        val theirs = when (val origin = peer.origin) {
            is PeerOrigin.Shared -> origin.hosted ||
                (mine?.get("fp") as? JsonPrimitive)?.contentOrNull == fingerprint.value
            else -> true
        }
        // A receipt without a time is read as 0, so it only counts if the cutoff is 0 or below.
        if (mine != null && theirs && (mine.at() ?: 0L) >= cutoff) return WakeReceipt.Heard
        // No receipt in time - a refusal recorded within the same window is reported instead.
        val refusal = lock.withLock { refusals[fingerprint] }
        // A refusal older than the cutoff is ignored, so a stale verdict never outlives the window
        // it was recorded in.
        if (refusal != null && refusal.second >= cutoff) return WakeReceipt.Refused(refusal.first)
        return WakeReceipt.NotHeard
    }

    private suspend fun wakeNow(fingerprint: Fingerprint, wake: suspend () -> Unit) {
        try {
            wake()
            // The wake went through, so an earlier refusal no longer holds.
            lock.withLock { refusals.remove(fingerprint) }
        } catch (cancelled: CancellationException) {
            // Rethrown so cancelling the coroutine is not swallowed by the handlers below.
            throw cancelled
        } catch (sent: WakeNotSent) {
            // The cloud's verdict, recorded where the receipt can see it.
            lock.withLock { refusals[fingerprint] = sent.reason to nowMs() }
            log("Link: the cloud didn't wake ${fingerprint.value}: ${sent.reason.wire}")
        } catch (failure: CloudException) {
            // The server is unreachable; nothing is recorded.
        }
    }

    /**
     * Quick mode: counts open holds and restarts polling. The count is lock-guarded: toggles from
     * different callers must not clobber it.
     */
    fun holdQuick(open: Boolean) {
        // Launched so callers never suspend; the lock then orders concurrent toggles.
        scope.launch {
            // coerceAtLeast(0) absorbs an unmatched close: at 0, a close leaves 0 and the next
            // open gives 1.
            lock.withLock { quickHolds = (quickHolds + if (open) 1 else -1).coerceAtLeast(0) }
            startPolling()
        }
    }

    companion object {
        /** Tolerance between the sender stamping a receipt and us stamping our window. */
        private val RECEIPT_SLACK = 1.seconds
    }
}
