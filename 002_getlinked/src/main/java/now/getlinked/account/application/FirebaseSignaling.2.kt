package now.getlinked.account.application

import kotlin.coroutines.cancellation.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.PeerStore
import now.getlinked.link.ports.WakeReceipts

class FirebaseSignaling(
    private val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
    private val peers: PeerStore,
    private val scope: CoroutineScope,
    private val nowMs: () -> Long = { System.currentTimeMillis() },
    private val idlePollEvery: Duration = 5.seconds,
) : LinkSignaling, WakeReceipts {

    private val mutableConnecting = MutableStateFlow(false)
    private val lock = Mutex()

    private var connectingUntilMs = 0L
    private var busyUntilMs = 0L
    private var hearUntilMs = 0L
    private var watched = false
    private val nudge = Channel<Unit>()

    internal companion object {
        val CONNECT_WINDOW = 45.seconds
        val ACTIVE_WINDOW = 60.seconds
        val STREAM_RETRY = 5.seconds
        val STREAM_RETRY_LAST = 3.minutes
    }

    override fun stopHearingPeers() {
        scope.launch {
            lock.withLock { hearUntilMs = 0L }
            // Wake the loop so the change takes effect at once.
            nudge.trySend(Unit)
        }
    }

    /**
     * Keeps a live watch on this user's signals while signed in with at
     * least one peer; otherwise waits [idlePollEvery] and checks again.
     * After a failed or ended stream it waits before reopening, doubling
     * the wait up to [STREAM_RETRY_LAST], unless the stream was revoked.
     */
    private suspend fun stream() {
        var wait = STREAM_RETRY
        while (true) {
            val uid = credentials.getUid()
            // The ID token is requested only when there is at least one peer.
            val token = uid
                ?.takeIf { peers.getPeers().isNotEmpty() }
                ?.let { credentials.idToken() }
            if (uid == null || token == null) {
                delay(idlePollEvery)
                continue
            }
            var revoked = false
            try {
                database.watch("users/$uid/signals", token)
                    .collect { data ->
                        wait = STREAM_RETRY
                        if (handleSnapshot(data)) revoked = true
                    }
            } catch (cause: CancellationException) {
                throw cause
            } catch (_: Exception) {
                // Transport hiccup — retry below.
            }
            // The flag is read and cleared under the lock, so only one exit sends the nudge. On
            // this rendezvous channel, trySend never suspends and is dropped when no receiver is
            // waiting.
            val wasWatched = lock.withLock { watched.also { watched = false } }
            if (wasWatched) nudge.trySend(Unit)
            // A revoked stream is reopened at once, without the retry wait.
            if (!revoked) {
                delay(wait)
                wait = (wait * 2).coerceAtMost(STREAM_RETRY_LAST)
            }
        }
    }

    fun connect(window: Duration = CONNECT_WINDOW) {
        scope.launch {
            lock.withLock {
                // maxOf lets overlapping calls only extend the window. With now = 1000 and 45 s,
                // an existing 50000 stays 50000; an existing 20000 becomes 46000.
                connectingUntilMs = maxOf(connectingUntilMs, nowMs() + window.inWholeMilliseconds)
                // The busy window always covers at least the connect window.
                busyUntilMs = maxOf(busyUntilMs, connectingUntilMs)
            }
            mutableConnecting.value = true
            startPolling()
        }
    }

    override fun wake(device: Fingerprint): Boolean {
        // Returns false with no side effects when signed out, when the peer is unknown or when
        // there is no waker.
        if (credentials.getUid() == null) return false
        val peer = peers.getPeers().firstOrNull { it.fingerprint == device } ?: return false
        val wake = waker(peer) ?: return false
        // Poll fast so the peer's answer is heard quickly.
        busy(ACTIVE_WINDOW)
        // The wake itself runs in the background; the caller only learns it was started.
        scope.launch { wakeNow(peer.fingerprint, wake) }
        return true
    }

}
