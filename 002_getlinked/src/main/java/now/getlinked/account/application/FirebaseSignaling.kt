package now.getlinked.account.application

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import now.getlinked.account.ports.CloudCredentials
import now.getlinked.account.ports.RealtimeDatabase
import now.getlinked.link.application.LinkSecrets
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.WakeRefusal
import now.getlinked.link.ports.CloudWake
import now.getlinked.link.ports.LinkCrypto
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.PeerStore
import now.getlinked.link.ports.SignalHandler
import now.getlinked.link.ports.WakeReceipts

/**
 * All time arithmetic uses nowMs in epoch milliseconds, and the mutable fields below change only
 * while lock is held.
 */
class FirebaseSignaling(
    private val database: RealtimeDatabase,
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
) : LinkSignaling, WakeReceipts {

    private val handlers = MutableStateFlow<List<SignalHandler>>(emptyList())

    private val mutableConnecting = MutableStateFlow(false)
    /** Whether we are mid-connect. */
    val connecting: StateFlow<Boolean> = mutableConnecting.asStateFlow()

    /** Guards the mutable state below. */
    private val lock = Mutex()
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
    private var watched = false

    /** Pokes the polling loop to look again. */
    private val nudge = Channel<Unit>(Channel.CONFLATED)

    /** Pokes whatever waits for a change. Conflated: a burst of changes is one wake. */
    internal val changed = Channel<Unit>(Channel.CONFLATED)

    private val secrets = LinkSecrets(crypto)

    /** Our own fingerprint, worked out once from our public key. */
    private val own: Fingerprint by lazy { secrets.fingerprint(identity().publicKey) }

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

    companion object {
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
        private val SHALLOW = mapOf("shallow" to "true")

        /** Poll interval while the quick beat is held. */
        private val QUICK_POLL_EVERY = 250.milliseconds

        /** How long the quick beat is held. */
        private val QUICK_WINDOW = 15.seconds

        /** When nobody is signalling, poll slowly. */
        private val IDLE_POLL_EVERY = 10.seconds
        /** How long to wait before re-opening a signal stream that failed. */
        private val STREAM_RETRY = 2.seconds
        /** The stream's retry cadence stretches out to this under sustained failure. */
        private val STREAM_RETRY_LAST = 2.minutes

        /** The most entries cleared in one write. */
        const val MAX_CLEARED_PER_WRITE = 500
    }
}
