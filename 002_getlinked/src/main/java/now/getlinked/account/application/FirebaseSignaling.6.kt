package now.getlinked.account.application

import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.link.domain.PeerOrigin
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.PeerStore
import now.getlinked.link.ports.WakeReceipts

class FirebaseSignaling(
    private val credentials: CloudCredentials,
    private val peers: PeerStore,
    private val nowMs: () -> Long,
    private val pollEvery: Duration,
    private val idlePollEvery: Duration,
    private val quickPollEvery: Duration,
    private val log: (String) -> Unit,
) : LinkSignaling, WakeReceipts {

    private val mutableConnecting = MutableStateFlow(false)
    private val lock = Mutex()
    private var connectingUntilMs = 0L
    private var busyUntilMs = 0L
    private var quickUntilMs = 0L
    private var listening = false
    private var hearUntilMs = 0L
    private var quickHolds = 0
    private var polling: Job? = null
    private var lastReadFailure: String? = null
    private var watched = false
    private val nudge = Channel<Unit>(Channel.CONFLATED)
    private val changed = Channel<Unit>(Channel.CONFLATED)

    private suspend fun poll() {
        while (true) {
            val now = nowMs()
            val fast = lock.withLock {
                if (now >= connectingUntilMs) mutableConnecting.value = false
                val fast = now < busyUntilMs || quickHolds > 0
                // Nothing to read for: the loop ends here and a later start resumes it.
                if (!fast && !listening && !hearing(now)) {
                    // Cleared under the lock so a later start sees no running loop and launches a
                    // new one.
                    polling = null
                    log("Link: signals not read for now: not listening, and nothing going on")
                    return
                }
                fast
            }
            // A pending change is dropped before the read, because this read already covers it;
            // otherwise the wait below would end at once.
            changed.tryReceive()
            try {
                pollOnce()
                lastReadFailure = null
            } catch (c: CancellationException) {
                throw c
            } catch (e: Exception) {
                // The same cause is logged once, not on every round.
                val why = "${e::class.simpleName}: ${e.message}"
                if (why != lastReadFailure) log("Link: signals weren't read (tried again next round): $why")
                lastReadFailure = why
            }
            // A nudge pending by now counts as served by this round, so the wait below waits for a
            // fresh one.
            nudge.tryReceive()
            // State is read again after the read, because deadlines and holds may have moved while
            // it ran.
            val (quick, watching, negotiating) = lock.withLock {
                val later = nowMs()
                Triple(fast || later < busyUntilMs || hearing(later), watched, later < quickUntilMs)
            }
            val wait: Duration? = when {
                // Negotiation without a watch takes the quickest interval, ahead of the other
                // cases.
                negotiating && !watching -> quickPollEvery
                quick -> pollEvery
                // Watched and hosting no guests: no timer, only a nudge or a change starts the next round.
                watching && !hostsGuests() -> null
                else -> idlePollEvery
            }
            if (wait == null) nudgedOrChanged()
            else withTimeoutOrNull(wait) { nudgedOrChanged() }
        }
    }

    private fun hearing(now: Long): Boolean = now < hearUntilMs && peers.peers.isNotEmpty()

    private fun hostsGuests(): Boolean =
        peers.peers.any { (it.origin as? PeerOrigin.Shared)?.hosted == true }

    private suspend fun nudgedOrChanged() {
        select<Unit> {
            nudge.onReceive {}
            changed.onReceive {}
        }
    }

    private suspend fun pollOnce() {
        // With no uid, no peers or no token the round reads nothing and is not counted as a
        // failure.
        val uid = credentials.uid ?: return
        val all = peers.peers
        if (all.isEmpty()) return
        val token = credentials.idToken() ?: return
        var accountFailed: Exception? = null
        // Peers sharing a path are read together, so each root is fetched once per round.
        for ((root, group) in all.groupBy { signalsPath(uid, it) }) {
            try {
                pollOnce(root, group, token)
            } catch (c: CancellationException) {
                throw c
            } catch (e: Exception) {
                // A failure under the account's own path is thrown once the other roots were read.
                if (root.startsWith("users/")) accountFailed = e
                else log("Link: the signals at $root weren't read: ${e::class.simpleName}: ${e.message}")
            }
        }
        accountFailed?.let { throw it }
    }
}
