package now.getlinked.nearby.application

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import now.getlinked.link.application.ConnectStages
import now.getlinked.link.application.LanFirst
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.RoutePriority
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.nearby.domain.DirectWifiKind
import now.getlinked.nearby.domain.NearbyMessage
import now.getlinked.nearby.domain.NearbyPeer
import now.getlinked.nearby.ports.DirectWifi

/**
 * Sets up a direct Wi-Fi network with a nearby peer that shares no network
 * with this phone. The two swap what they can run and what they can host in
 * a hello. For the first kind both run, the side that can host it hosts, or,
 * when both can, the side with the lower fingerprint; it sends its
 * credentials and the other side joins. The network is taken down when the
 * peer leaves nearby, when it stays without a Link for too long, or when the
 * Link has moved onto a network both phones share.
 */
class DirectWifiNegotiator(
    private val ownOf: () -> Fingerprint,
    private val messenger: NearbyMessenger,
    private val wifi: DirectWifi,
    /** Peers that currently have a Link. */
    internal val linked: StateFlow<Set<Fingerprint>>,
    /** Peers still in nearby range, keyed by fingerprint. */
    private val near: StateFlow<Map<Fingerprint, NearbyPeer>>,
    /** Whether this phone may set up a network with a peer. */
    private val allowed: (Fingerprint) -> Boolean,
    /** Told when a peer becomes reachable over a new network. */
    private val networkCame: (Fingerprint) -> Unit,
    private val scope: CoroutineScope,
    private val log: (String) -> Unit = {},
    private val joinWait: Duration = JOIN_WAIT,
    private val linkWait: Duration = LINK_WAIT,
    private val idleWait: Duration = IDLE_WAIT,
    /** This phone's address on its current network; null when it has none. */
    private val lan: () -> String? = { null },
    /** Told that a better route to a peer is available. */
    private val betterRouteCame: (Fingerprint, LinkRoute) -> Unit = { _, _ -> },
    /** The route the link manager currently has for a peer. */
    private val routeOf: suspend (Fingerprint) -> LinkRoute? = { null },
    /** Held for a peer while its Link moves onto a shared network. */
    private val lanFirst: LanFirst? = null,
    /** Where connecting to a peer stands. */
    internal val stages: ConnectStages = ConnectStages.NONE,
) {
    sealed interface State {
        data object Idle : State
        /** Setting up a network with the peer. */
        data class Making(val peer: Fingerprint) : State
        data class Up(
            val peer: Fingerprint,
            val kind: DirectWifiKind,
            /** The channel the network runs on, when known. */
            val frequencyMhz: Int? = null,
        ) : State
        data class Failed(val peer: Fingerprint) : State
    }

    private val _state = MutableStateFlow<State>(State.Idle)
    val state: StateFlow<State> = _state.asStateFlow()

    private var hosting: Job? = null
    // Holds at most one Joined answer; a newer one replaces an unread older one.
    internal val answers = Channel<NearbyMessage.Joined>(Channel.CONFLATED)
    private var jobs: List<Job> = emptyList()

    fun start() {
        // Calling start again does nothing, so the collectors are never launched twice.
        if (jobs.isNotEmpty()) return
        jobs = listOf(
            scope.launch {
                messenger.incoming.collect(HeardCollector(this@DirectWifiNegotiator))
            },
            scope.launch { watchPeer() },
            scope.launch {
                // Keeps the connect stage in line with the state. Making sets its stage in
                // unreached, and Failed ends it.
                state.collect { current ->
                    when (current) {
                        is State.Up -> stages.at(current.peer, ConnectStage.DirectWifi)
                        else -> FailedStageCollector(this@DirectWifiNegotiator).emit(current)
                    }
                }
            },
        )
    }

    /**
     * No route reached [peer]: ask it to make a direct Wi-Fi network, if it is
     * allowed, not linked, nothing else is being set up and this phone runs
     * some kind of direct Wi-Fi.
     */
    fun unreached(peer: Fingerprint) {
        if (!allowed(peer)) return
        if (peer in linked.value) return
        if (busyWith() != null) return
        if (wifi.kinds().isEmpty()) return
        log("Nearby: no shared network with $peer; asking to make one")
        _state.value = State.Making(peer)
        stages.at(peer, ConnectStage.DirectWifi)
        scope.launch {
            if (!messenger.send(peer, hello())) {
                log("Nearby: $peer didn't take the hello")
                // The state is reset only if it still names this peer, so a newer attempt is not
                // wiped out.
                if (_state.value == State.Making(peer)) _state.value = State.Idle
                return@launch
            }
            // Nobody started hosting within the wait: give up rather than
            // stay at Making.
            delay(joinWait)
            // If this side became the host, the hosting loop owns the outcome and sets Failed
            // itself. A state that has moved on is also left untouched.
            if (_state.value == State.Making(peer) && hosting?.isActive != true) {
                _state.value = State.Failed(peer)
            }
        }
    }
    fun network(peer: Fingerprint): DirectNetwork? =
        (_state.value as? State.Up)?.takeIf { it.peer == peer }?.let { DirectNetwork(it.kind, it.frequencyMhz) }

    /**
     * This phone's network changed while a direct Wi-Fi network is up: tell
     * the peer this phone's address and ask where it stands.
     */
    fun networkChanged() {
        val up = _state.value as? State.Up ?: return
        val mine = lan() ?: return
        // ask = true makes the peer reply with its own address.
        scope.launch { messenger.send(up.peer, NearbyMessage.OnNetwork(mine, ask = true)) }
    }

    /**
     * The peer asked and shares this network: move the Link onto SameNetwork,
     * wait for the move, then take the direct Wi-Fi network down.
     */
    private suspend fun moveToLan(peer: Fingerprint) {
        val top = RoutePriority.upgrade(
            LinkRoute.Nearby,
            setOf(LinkRoute.SameNetwork),
            RoutePriority.Rungs(
                near = true,
            ),
        )
        // Nothing is moved unless SameNetwork ranks above the current Nearby route.
        if (top != LinkRoute.SameNetwork) return
        log("Nearby: $peer and this device are on one network now: moving the Link onto it")
        // Held for the span of the move.
        lanFirst?.hold(peer)
        try {
            // Offer the route before taking anything down.
            betterRouteCame(peer, LinkRoute.SameNetwork)
            // Wait for the link manager to leave the Nearby route.
            withTimeoutOrNull(linkWait) {
                // Polls every MOVE_POLL until the link manager leaves Nearby, for at most
                // linkWait. The network is taken down either way.
                while (routeOf(peer) == LinkRoute.Nearby) delay(MOVE_POLL)
            }
            takeDown(peer, notify = true)
        } finally {
            lanFirst?.release(peer)
        }
        // Called after the hold is released, so whatever reacts to it is not held back.
        networkCame(peer)
    }

    /**
     * The peer shares this network and is moving the Link onto it: hold the
     * gate for [peer] until the direct Wi-Fi network with it is gone, at most
     * [linkWait] plus one poll.
     */
    private fun heldWhilePeerMoves(peer: Fingerprint) {
        val hold = lanFirst ?: return
        hold.hold(peer)
        scope.launch {
            try {
                // The peer's move polls for up to linkWait before taking the network down. The
                // extra poll lets the hold outlast that wait instead of expiring just before the
                // network goes.
                withTimeoutOrNull(linkWait + MOVE_POLL) {
                    PeerStateAwaiter(this@DirectWifiNegotiator, peer)(this)
                }
            } finally {
                hold.release(peer)
            }
        }
    }

    companion object {
        /**
         * Used both as the wait for each Joined answer and as the longest time unreached stays at
         * Making.
         */
        val JOIN_WAIT = 30.seconds
        val LINK_WAIT = 20.seconds
        val IDLE_WAIT = 2.minutes

        /** How often a pending move is checked. */
        val MOVE_POLL = 500.milliseconds
    }

    private fun busyWith(): Fingerprint? = when (val now = _state.value) {
        is State.Making -> now.peer
        is State.Up -> now.peer
        else -> null
    }

    private fun own(): Fingerprint = ownOf()

    private fun hello(): NearbyMessage.Hello =
        NearbyMessage.Hello(kinds = wifi.kinds(), hosts = wifi.hosts())

    /**
     * Whether this phone should host [kind] with [peer]. Both sides apply the
     * same rule: the side that CAN host it does, and when both can, the side
     * with the lower fingerprint does.
     */
    private fun hostsKind(
        kind: DirectWifiKind,
        peer: Fingerprint,
        theirs: List<DirectWifiKind>,
    ): Boolean = kind in wifi.hosts() && (kind !in theirs || own().value < peer.value)

    internal suspend fun heard(peer: Fingerprint, message: NearbyMessage) {
        when (message) {
            is NearbyMessage.Hello -> {
                if (!allowed(peer)) return
                val busy = busyWith()
                // A repeat hello from the peer already being set up is still handled. Hellos from
                // any other peer are dropped while busy.
                if (busy != null && busy != peer) return
                // What the other side can host; without that, what it can run.
                val theirHosts = message.hosts ?: message.kinds
                // Kinds both phones run that at least one of them can host.
                val both = wifi.kinds().filter {
                    it in message.kinds && (it in wifi.hosts() || it in theirHosts)
                }
                if (both.isEmpty()) {
                    log("Nearby: $peer and this device share no Wi-Fi to make")
                    _state.value = State.Failed(peer)
                    return
                }
                _state.value = State.Making(peer)
                // The decision uses the first kind both share, and hostsKind gives opposite
                // answers on the two phones, so exactly one side hosts. Replying only when not
                // busy stops two hellos from bouncing back and forth. The side that sent the first
                // hello is already Making this peer and does not answer again.
                if (hostsKind(both.first(), peer, theirHosts)) {
                    // This side hosts; the other comes to the same answer and joins.
                    if (hosting?.isActive != true) {
                        host(peer, both.filter { hostsKind(it, peer, theirHosts) })
                    }
                } else if (busy == null) {
                    // The other side hosts: answer with this side's hello so it
                    // can decide so too.
                    messenger.send(peer, hello())
                    // Nobody sent a Join within the wait: give up rather than
                    // stay at Making.
                    scope.launch {
                        delay(joinWait)
                        if (_state.value == State.Making(peer) && hosting?.isActive != true) {
                            _state.value = State.Failed(peer)
                        }
                    }
                }
            }
            is NearbyMessage.Join -> {
                if (!allowed(peer)) return
                // Already hosting a network: ignore the offer.
                if (hosting?.isActive == true) return
                _state.value = State.Making(peer)
                val credentials = message.credentials
                val ok = wifi.join(credentials)
                log("Nearby: joining ${credentials.kind} from $peer ${if (ok) "worked" else "failed"}")
                messenger.send(peer, NearbyMessage.Joined(credentials.kind, ok))
                if (ok) {
                    _state.value = State.Up(peer, credentials.kind, credentials.frequencyMhz)
                    networkCame(peer)
                }
            }
            is NearbyMessage.Joined -> if (busyWith() == peer) answers.trySend(message)
            // The Bye came from the peer, so none is sent back.
            NearbyMessage.Bye -> if (busyWith() == peer) takeDown(peer, notify = false)
            is NearbyMessage.OnNetwork -> {
                val up = _state.value as? State.Up ?: return
                if (up.peer != peer) return
                val mine = lan()
                // Only the side that receives ask = true moves the Link. It answers with ask =
                // false, so the asking side lands in the next branch and only holds. Both sides
                // therefore never move at once.
                if (mine != null && mine == message.lan && message.ask) {
                    // The peer shares this network. Answer with our own
                    // address, then move the Link onto it.
                    messenger.send(peer, NearbyMessage.OnNetwork(mine))
                    moveToLan(peer)
                } else if (mine != null && mine == message.lan) {
                    // The peer shares this network and moves the Link itself:
                    // hold back until it has.
                    heldWhilePeerMoves(peer)
                } else if (message.ask) {
                    // Reported so the far side knows where this one stands too
                    messenger.send(peer, NearbyMessage.OnNetwork(mine))
                }
            }
            is NearbyMessage.Signal -> {}
            NearbyMessage.WhichNetwork -> {}
            is NearbyMessage.NetworkIs -> {}
        }
    }

    /** Host [kinds] in order until one of them brings a Link with the peer. */
    private fun host(peer: Fingerprint, kinds: List<DirectWifiKind>) {
        hosting = scope.launch {
            // Drop answers left from an earlier attempt.
            while (answers.tryReceive().isSuccess) { }
            for (kind in kinds) {
                // A kind this phone fails to host is skipped, and the next one is tried.
                val credentials = wifi.host(kind) ?: continue
                // If the Join cannot be delivered, the network is stopped, the remaining kinds are
                // not tried and the loop ends at Failed.
                if (!messenger.send(peer, NearbyMessage.Join(credentials))) {
                    wifi.stop()
                    break
                }
                val joined = withTimeoutOrNull(joinWait) { JoinedReceiver(this@DirectWifiNegotiator)(this) }
                // A Joined for a different kind is stale and counts as a failure, just like a
                // timeout or ok = false.
                if (joined?.ok != true || joined.kind != kind) {
                    wifi.stop()
                    messenger.send(peer, NearbyMessage.Bye)
                    continue
                }
                _state.value = State.Up(peer, kind, credentials.frequencyMhz)
                networkCame(peer)
                // Joining alone is not enough. A Link must appear within linkWait, or this kind is
                // torn down and the next is tried.
                val linkComesUp = withTimeoutOrNull(linkWait) { LinkedPeerAwaiter(this@DirectWifiNegotiator, peer)(this) }
                if (linkComesUp != null) {
                    log("Nearby: linked to $peer over $kind")
                    return@launch
                }
                // Joined but no Link came up: take it down and try the next kind.
                log("Nearby: $kind with $peer joined but brought no Link")
                wifi.stop()
                messenger.send(peer, NearbyMessage.Bye)
            }
            log("Nearby: no direct Wi-Fi with $peer")
            _state.value = State.Failed(peer)
        }
    }

    /**
     * Close the network at once when the peer leaves nearby, and after
     * `idleWait` when it stays in range without a Link. Any change in the
     * meantime starts the check over.
     */
    private suspend fun watchPeer() {
        // collectLatest restarts the idle wait on any change to nearby peers, links or state. A
        // Link that drops starts a fresh idleWait, and a Link that comes back cancels the pending
        // take-down.
        combine(PeerKeysFlow(near).distinctUntilChanged(), linked, _state, ::watchPeerTriple).collectLatest { (peers, up, state) ->
            val current = state as? State.Up ?: return@collectLatest
            // They left nearby.
            if (current.peer !in peers) {
                takeDown(current.peer, notify = true)
                return@collectLatest
            }
            // Still nearby and holding a link: all good.
            if (current.peer in up) return@collectLatest
            // In range but without a Link: close once the wait runs out.
            delay(idleWait)
            takeDown(current.peer, notify = true)
        }
    }

    // Wrapped in NonCancellable because setting Idle below re-triggers watchPeer's collectLatest,
    // which cancels the block that called this. Without it, the Wi-Fi stop, the Bye or the state
    // reset could be skipped halfway.
    private suspend fun takeDown(peer: Fingerprint, notify: Boolean) {
        // Runs to the end even when the caller is cancelled.
        withContext(NonCancellable) {
            hosting?.cancel()
            wifi.stop()
            if (notify) messenger.send(peer, NearbyMessage.Bye)
            _state.value = State.Idle
            log("Nearby: direct Wi-Fi with $peer down")
        }
    }
}
