package now.getlinked.account.application

import kotlin.io.encoding.Base64
import kotlin.math.max
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import now.getlinked.account.domain.CloudException
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.link.application.LinkSecrets
import now.getlinked.link.application.SignalCounter
import now.getlinked.link.application.SignalReplay
import now.getlinked.link.application.SignalSeal
import now.getlinked.link.application.newRtcSession
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkException
import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.PeerOrigin
import now.getlinked.link.domain.Signal
import now.getlinked.link.domain.WakeNotSent
import now.getlinked.link.domain.WakeRefusal
import now.getlinked.link.domain.toHex
import now.getlinked.link.ports.CloudWake
import now.getlinked.link.ports.LinkCrypto
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.LinkTracing
import now.getlinked.link.ports.PeerStore
import now.getlinked.link.ports.PeerWake
import now.getlinked.link.ports.SignalHandler
import now.getlinked.link.ports.WakeReceipt
import now.getlinked.link.ports.WakeReceipts

/**
 * All time arithmetic uses nowMs in epoch milliseconds, and the mutable fields below change only
 * while lock is held.
 */
class FirebaseSignaling(
    internal val database: RealtimeDatabase,
    private val credentials: CloudCredentials,
    private val crypto: LinkCrypto,
    private val identity: () -> LinkKeyPair,
    private val peers: PeerStore,
    private val scope: CoroutineScope,
    /** Milliseconds since epoch. */
    private val nowMs: () -> Long,
    /** Asked to wake a reachable peer when a signal needs one. */
    private val reach: CloudWake,
    /** How often a normal poll reads the mailbox. */
    private val pollEvery: Duration = POLL_EVERY,
    /** How often to poll while idle. */
    private val idlePollEvery: Duration = IDLE_POLL_EVERY,
    /** The poll interval while the quick beat is held. */
    private val quickPollEvery: Duration = QUICK_POLL_EVERY,
    /** Whether we may ask the cloud to wake this peer. */
    private val mayWake: (LinkPeer) -> Boolean = { true },
    private val log: (String) -> Unit = {},
) : LinkSignaling, WakeReceipts, PeerWake {

    private val handlers = MutableStateFlow<List<SignalHandler>>(emptyList())

    private val mutableConnecting = MutableStateFlow(false)
    /** Whether we are mid-connect. */
    val connecting: StateFlow<Boolean> = mutableConnecting.asStateFlow()

    /** Guards the mutable state below. */
    internal val lock = Mutex()
    /** One cloud command at a time, in order. */
    private val sending = Mutex()
    /** Our keys per pair. */
    private val pairs = mutableMapOf<Fingerprint, PairKeys>()

    /** The last wake refusal per peer, and when it came. */
    private val refusals = mutableMapOf<Fingerprint, Pair<WakeRefusal, Long>>()

    /** What we last signalled each peer under, keyed by fingerprint. */
    private val signalledUnder = mutableMapOf<Fingerprint, String>()

    /** While the clock is under this, we are mid-connect. */
    private var connectingUntilMs: Long = 0L

    /** Busy until this instant. */
    private var busyUntilMs: Long = 0L

    /** The quick beat holds until this instant. */
    private var quickUntilMs: Long = 0L

    /** True between [listen] and [stopListening]. */
    private var listening = false

    /** We keep hearing peers until this instant. [hearPeers] pushes it forward, never back. */
    private var hearUntilMs: Long = 0L

    /** How many callers are holding the quick beat right now. */
    private var quickHolds = 0

    /** The loop reading the mailboxes, while it is running. */
    private var polling: Job? = null

    /** The stream holding the change channel open, while it is running. */
    private var streaming: Job? = null
    /** The last read failure we logged. */
    private var lastReadFailure: String? = null

    /** Whether the mailbox streams are watching. */
    internal var watched = false

    /** Pokes the polling loop to look again. */
    private val nudge = Channel<Unit>(Channel.CONFLATED)

    /** Pokes whatever waits for a change. Conflated: a burst of changes is one wake. */
    internal val changed = Channel<Unit>(Channel.CONFLATED)

    private val secrets = LinkSecrets(crypto)

    /** Our own fingerprint, worked out once from our public key. */
    internal val own: Fingerprint by lazy { secrets.fingerprint(identity().publicKey) }

    /** When a read failure was last logged. */
    private var lastReadSaidMs = 0L

    /** Sweep progress per mailbox name, in ms. */
    internal val sweptAt = mutableMapOf<String, Long>()

    fun listen() {
        // The work runs later on scope, so listening is not yet true when this returns.
        scope.launch {
            lock.withLock {
                listening = true
                // Only one stream runs at a time, so repeated listen calls do not stack streams.
                if (streaming == null) {
                    // Launched on scope rather than as a child of this coroutine, so the stream
                    // outlives the launch that started it.
                    streaming = scope.launch { stream() }
                }
            }
            startPolling()
        }
    }

    fun stopListening() {
        scope.launch {
            val watch = lock.withLock {
                listening = false
                watched = false
                // The stream job is taken out and the field cleared under the lock, so a later
                // listen starts a fresh stream instead of finding a dead one.
                streaming.also { streaming = null }
            }
            // The cancel happens after the lock is released, outside the guarded section.
            watch?.cancel()
            // Wakes the polling loop so it sees listening is false now, not after waiting out its
            // interval of up to 10 s. The channel is conflated, so this send never suspends and
            // repeated nudges collapse into one.
            nudge.trySend(Unit)
        }
    }

    /** Keeps polling for peers for at least [span] from now. */
    fun hearPeers(span: Duration = HEAR_WINDOW) {
        scope.launch {
            lock.withLock {
                // maxOf means a shorter later call never cuts an earlier window short. With
                // hearUntilMs at 200_000 and the clock at 100_000, a 30 s span gives 130_000 and
                // the window stays at 200_000. The default 3 min span gives 280_000.
                hearUntilMs = maxOf(hearUntilMs, nowMs() + span.inWholeMilliseconds)
            }
            startPolling()
        }
    }

    fun stopHearingPeers() {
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
    internal suspend fun stream() {
        val wait = Ref.ObjectRef<Duration>().apply { element = STREAM_RETRY }
        while (true) {
            val uid = credentials.uid
            // The ID token is requested only when there is at least one peer.
            val token = uid
                ?.takeIf { peers.peers.isNotEmpty() }
                ?.let { credentials.idToken() }
            if (uid == null || token == null) {
                delay(idlePollEvery)
                continue
            }
            val revoked = Ref.BooleanRef()
            try {
                database.watch("users/$uid/signals", token)
                    .collect(StreamCollector(this, wait, revoked))
            } catch (cause: CancellationException) {
                throw cause
            } catch (_: Exception) {
                // Transport hiccup — retry below.
            }
            // The flag is read and cleared under the lock, so only one exit sends the nudge. On
            // this conflated channel, trySend never suspends and repeated nudges collapse into
            // one.
            val wasWatched = lock.withLock { watched.also { watched = false } }
            if (wasWatched) nudge.trySend(Unit)
            // A revoked stream is reopened at once, without the retry wait.
            if (!revoked.element) {
                delay(wait.element)
                wait.element = (wait.element * 2).coerceAtMost(STREAM_RETRY_LAST)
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
        if (credentials.uid == null) return false
        val peer = peers.peers.firstOrNull { it.fingerprint == device } ?: return false
        val wake = waker(peer) ?: return false
        // Poll fast so the peer's answer is heard quickly.
        busy(ACTIVE_WINDOW)
        // The wake itself runs in the background; the caller only learns it was started.
        scope.launch { wakeNow(peer.fingerprint, wake) }
        return true
    }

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
        if (mine != null && theirs && (mine.receiptAt() ?: 0L) >= cutoff) return WakeReceipt.Heard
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
        val polledAt: Long = nowMs()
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
                    // Keys sort as numbers, so "999" comes before "1000"; keys that are not numbers go last.
                    for ((key: String, value: JsonElement) in incoming.sortedByNumericKey()) {
                        val encoded: String? = (value as? JsonPrimitive)?.contentOrNull
                        val signal: Signal? = open(pair, encoded, polledAt)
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
                    // Own keys from the last 600,000 ms stay. At polledAt = 1,000,000, "400000" is
                    // kept, while "399999" and "abc" are deleted.
                    if (sentAt != null && sentAt >= polledAt - 600_000L) continue
                    consumed[pair.path + "/" + own.value + "/" + ownKey] = JsonNull
                }
            }
            if (taken.isNotEmpty()) {
                // maxOf means a later poll can only lengthen a window, never cut it short.
                busyUntilMs = maxOf(busyUntilMs, polledAt + ACTIVE_WINDOW.inWholeMilliseconds)
                quickUntilMs = maxOf(quickUntilMs, polledAt + QUICK_WINDOW.inWholeMilliseconds)
            }
        }
        rejected.forEach { (from: Fingerprint, count: Int) ->
            log("Link: $count signal(s) from ${from.value} weren't taken: not sealed for this side, replayed or stale")
        }
        val said: String = slots.entries.joinToString { entry: Map.Entry<String, Slot> ->
            "${entry.key.takeLast(8)}${if (entry.value.incoming != null) "(in)" else ""}"
        }
        // Reads are logged when signals arrived, otherwise at most once per 30 s.
        if (taken.isNotEmpty() || polledAt - lastReadSaidMs >= READ_SAID_EVERY_MS) {
            lastReadSaidMs = polledAt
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
        for (batch in consumed.entries.chunked(MAX_CLEARED_PER_WRITE)) {
            // For example, 1,200 paths go out as 500, 500 and 200. If one update fails, the later
            // batches are not sent.
            database.update(root, batch.associate { e -> e.key to e.value }, token)
        }
    }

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
            SlotsReader(pairs.map { (path, fingerprint) -> path to fingerprint.value }, this@FirebaseSignaling, now, root, token, since)(this)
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
                    suspend { reach.wakeGuestDevice(own, guest, peer.fingerprint.value) }
                }
            }
        }
    }

    internal fun keysOf(element: JsonElement?): Set<String> {
        // A non-object element, such as an array or primitive, yields no keys.
        return (element as? JsonObject)?.keys ?: emptySet()
    }

    private suspend fun post(peer: LinkPeer, signal: Signal) {
        val uid = credentials.uid ?: return
        val root = signalsPath(uid, peer)
        try {
            val token = credentials.idToken() ?: return
            // Counter and seal are taken under one lock so each pair's counters stay in send
            // order; no pair means nothing is posted.
            val posting = lock.withLock { val pair = pair(peer) ?: return@withLock null; val now = nowMs(); val counter = pair.counter.next(now); Triple(pair.path, counter, pair.seal.seal(signal, counter, now)) } ?: return
            // Each signal gets its own key under its counter, so later signals don't overwrite
            // earlier ones.
            database.put("$root/${posting.first}/${own.value}/${posting.second}", JsonPrimitive(Base64.encode(posting.third)), token)
            traceStep(signal, "sent", peer.fingerprint)
            // put returns the previous root, so the log line appears only when a peer's root
            // changes.
            lock.withLock { signalledUnder.put(peer.fingerprint, root) != root }.also { changed -> if (changed) log("Link: signalling ${peer.fingerprint.value} under ${root.substringBefore('/')}") }
        } catch (e: CloudException) {
            log("Link: a signal to ${peer.fingerprint.value} wasn't written under $root: ${e.message}")
            traceStep(signal, "send_failed", peer.fingerprint)
        }
    }

    private fun open(pair: PairKeys, encoded: String?, now: Long): Signal? {
        val sealed = encoded?.let { runCatching { Base64.decode(it) }.getOrNull() } ?: return null
        val opened = try { pair.seal.open(sealed) } catch (_: LinkException) { return null }
        // The replay check runs before the age check, so even a signal too old to return still
        // goes through replay.accept.
        if (!pair.replay.accept(opened, now)) return null
        // Signals sealed more than 20 seconds ago are dropped.
        return opened.signal.takeIf { opened.timestampMs >= now - 20_000 }
    }

    private fun traceStep(signal: Signal, step: String, fingerprint: Fingerprint) {
        val kind = when (signal) {
            is Signal.Offer -> "offer"
            is Signal.Answer -> "answer"
            is Signal.Call -> "call"
            is Signal.Bye -> "bye" + signal.reason?.takeIf { it in KNOWN_BYES }?.replace(' ', '_')?.let { "_$it" }.orEmpty()
            is Signal.Candidate -> return
        }
        LinkTracing.trace.attempt(signal.session, "${step}_$kind", fingerprint.value)
    }

    private fun pair(peer: LinkPeer): PairKeys? {
        val fingerprint = peer.fingerprint
        // A failed pair is not cached, so it is tried again on every call.
        return pairs[fingerprint] ?: try {
            newPair(peer)
        } catch(c: CancellationException) {
            throw c
        } catch(e: Exception) {
            log("Link: no signals with ${fingerprint.value}: its key makes no pair (${e::class.simpleName}: ${e.message})")
            null
        }
    }

    private fun newPair(peer: LinkPeer): PairKeys? {
        // The peer's identity must decode to a 32-byte public key.
        val peerKey = runCatching { Base64.decode(peer.identity) }.getOrNull()?.takeIf { it.size == 32 } ?: return null
        val key = identity()
        val path = pairPath(crypto, own, peer.fingerprint)
        // Replay state starts from the peer store's last signal and reports each taken signal back
        // to it.
        val replay = SignalReplay(last = peers.lastSignal(peer.fingerprint)) { peers.signalTaken(peer.fingerprint, it) }
        return PairKeys(path, SignalSeal(crypto, key.privateKey, key.publicKey, peerKey), SignalCounter(), replay).also { pairs[peer.fingerprint] = it }
    }

    private fun sealedAtMs(encoded: String): Long? {
        val sealed = runCatching { Base64.decode(encoded) }.getOrNull() ?: return null
        // Fewer than 17 bytes cannot hold bytes 9 to 16.
        if (sealed.size < 17) return null
        // Bytes 9 to 16 hold the big-endian seal time in milliseconds.
        return (9 until 17).fold(0L) { acc, i -> acc shl 8 or (sealed[i].toLong() and 0xffL) }
    }

    private fun JsonObject.receiptAt(): Long? = (this["at"] as? JsonPrimitive)?.contentOrNull?.toLongOrNull()

    private fun slotSummary(entry: Map.Entry<String, Slot>): CharSequence {
        val (path, slot) = entry
        // For example "abcdefgh:3". A null incoming list counts as 0.
        return path.take(8) + ":" + (slot.incoming?.size ?: 0)
    }

    private fun signalSummary(entry: Map.Entry<String, List<*>>): CharSequence {
        val (from, list) = entry
        return from + ": " + list.joinToString("/")
    }

    /** One pair's signaling state: its path, seal, send counter and replay tracker. */
    private class PairKeys(
        val path: String,
        val seal: SignalSeal,
        val counter: SignalCounter,
        val replay: SignalReplay
    )

    /**
     * A read of the shared slot.
     *
     * @property incoming the incoming entry, or null when there is none.
     * @property oldIncoming keys of earlier incoming entries.
     * @property ownKeys keys of entries this device wrote.
     */
    internal class Slot(
        val incoming: kotlinx.serialization.json.JsonObject?,
        val oldIncoming: Set<String> = emptySet(),
        val ownKeys: Set<String> = emptySet()
    )

    companion object {
        /** Stable deterministic path id for a pair (order-independent). */
        fun pairPath(crypto: LinkCrypto, a: Fingerprint, b: Fingerprint): String {
            // Sorting the two fingerprint values before joining makes the path independent of
            // argument order, so both devices derive the same path: pairPath(a, b) equals
            // pairPath(b, a).
            val ids = listOf(
                a.value,
                b.value
            ).sorted().joinToString("|")
            // The fixed "Link pair|" prefix keeps this hash apart from other SHA-256 uses of the
            // same ids. Only the first 16 of the 32 digest bytes are kept, giving 32 hex
            // characters.
            return crypto.sha256("Link pair|$ids".encodeToByteArray()).copyOf(16).toHex()
        }

        /**
         * Both path prefixes end in a slash, so a key is appended directly.
         */
        private const val USERS = "users/"
        private const val SHARES = "deviceShares/"

        /** The goodbye reasons we recognise. */
        private val KNOWN_BYES = setOf(
            "no path",
            "connect by hand",
            "away from home",
            "crossed",
            "share paused",
            "share removed",
            "share changed",
            "busy",
        )

        /** How long a connect counts as under way. */
        private val CONNECT_WINDOW = 2.minutes

        /** How long a signal counts as live. */
        private val ACTIVE_WINDOW = 3.minutes

        /** How long [hearPeers] listens by default. */
        private val HEAR_WINDOW = ACTIVE_WINDOW

        private val SEND_WINDOW = 20.seconds

        /** How far a peer's clock may run ahead of ours. */
        private val RECEIPT_SLACK = 30.seconds

        /** A persisting read failure is logged again at most this often. */
        const val READ_SAID_EVERY_MS = 30_000L

        /** The normal poll beat. */
        private val POLL_EVERY = 1.seconds

        /** A signal older than this is stale. */
        const val STALE_MS = 20_000L

        /** How far apart device clocks may be. */
        const val CLOCK_SKEW_MS = 60_000L

        /** The mailbox sweep runs at most this often. */
        const val SWEEP_EVERY_MS = 60_000L

        /**
         * The Realtime Database shallow query returns only the keys under a path, with each value
         * replaced by true. This lists mailboxes without reading their bodies.
         */
        internal val SHALLOW = mapOf("shallow" to "true")

        /** Poll interval while the quick beat is held. */
        private val QUICK_POLL_EVERY = 250.milliseconds

        /** How long the quick beat is held. */
        private val QUICK_WINDOW = 15.seconds

        /** When nobody is signalling, poll slowly. */
        private val IDLE_POLL_EVERY = 10.seconds
        /** How long to wait before re-opening a signal stream that failed. */
        internal val STREAM_RETRY = 2.seconds
        /** The stream's retry cadence stretches out to this under sustained failure. */
        private val STREAM_RETRY_LAST = 2.minutes

        /** The most entries cleared in one write. */
        const val MAX_CLEARED_PER_WRITE = 500
    }
}
