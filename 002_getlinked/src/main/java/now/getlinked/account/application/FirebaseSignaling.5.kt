package now.getlinked.account.application

import kotlin.math.max
import kotlin.time.Duration
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.Signal
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.PeerStore
import now.getlinked.link.ports.SignalHandler
import now.getlinked.link.ports.WakeReceipts

class FirebaseSignaling(
    private val credentials: CloudCredentials,
    private val peers: PeerStore,
    private val scope: CoroutineScope,
    private val nowMs: () -> Long,
) : LinkSignaling, WakeReceipts {
    private val handlers = MutableStateFlow<List<SignalHandler>>(emptyList())
    private val mutableConnecting = MutableStateFlow(false)
    private val lock = Mutex()
    private val sending = Mutex()
    private var connectingUntilMs = 0L
    private var busyUntilMs = 0L
    private var quickUntilMs = 0L
    private var polling: Job? = null
    /**
     * Conflated, so trySend never suspends and repeated nudges collapse into one.
     */
    private val nudge = Channel<Unit>(Channel.CONFLATED)

    fun stop() {
        scope.launch {
            lock.withLock {
                connectingUntilMs = 0L
                busyUntilMs = 0L
            }
            mutableConnecting.value = false
            nudge.trySend(Unit)
        }
    }

    override fun send(to: Fingerprint, signal: Signal): Boolean {
        if (credentials.uid == null) return false
        val peer = peers.peers.firstOrNull { it.fingerprint == to } ?: return false
        busy(SEND_WINDOW, negotiating = true)
        val queuedAt = nowMs()
        // Returns true once queued, not once delivered; the sending mutex runs posts one at a
        // time.
        scope.launch {
            sending.withLock {
                // Signals that waited more than 20 s for the send lock are dropped.
                if (nowMs() - queuedAt > 20_000L) return@launch
                post(peer, signal)
            }
        }
        return true
    }

    override fun receive(handler: SignalHandler): LinkRegistration {
        handlers.update { it + handler }
        // Removes one equal entry, so a handler registered twice needs both registrations closed.
        return LinkRegistration { handlers.update { current -> current - handler } }
    }

    private fun busy(window: Duration, negotiating: Boolean = false) {
        scope.launch {
            lock.withLock {
                val now = nowMs()
                // Windows only extend: with busyUntilMs 10_000, now 5_000 and a 3 s window, it
                // stays 10_000.
                busyUntilMs = max(busyUntilMs, now + window.inWholeMilliseconds)
                if (negotiating) quickUntilMs = max(quickUntilMs, now + QUICK_WINDOW.inWholeMilliseconds)
            }
            // Called only after the lock is released, because startPolling takes the same
            // non-reentrant Mutex and would deadlock.
            startPolling()
        }
    }

    private suspend fun startPolling() {
        lock.withLock {
            // At most one poll job runs; while it is active it gets a nudge instead of a second
            // launch.
            if (polling?.isActive == true) {
                nudge.trySend(Unit)
                return
            }
            polling = scope.launch { poll() }
        }
    }

    private suspend fun poll(): Unit =
        TODO()

    private suspend fun post(peer: LinkPeer, signal: Signal): Unit =
        TODO()
}
