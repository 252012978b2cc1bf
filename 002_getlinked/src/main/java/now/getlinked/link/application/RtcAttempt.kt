package now.getlinked.link.application

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.IceCandidateLine
import now.getlinked.link.domain.IceServer
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.Refusal
import now.getlinked.link.domain.RoutePriority
import now.getlinked.link.domain.RtcChannel
import now.getlinked.link.domain.Signal
import now.getlinked.link.ports.IceServers
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.link.ports.LinkTracing
import now.getlinked.link.ports.RtcEngine
import now.getlinked.link.ports.RtcPeer

/**
 * One attempt at the WebRTC path with one Device: the description and candidate
 * exchange, then the pair standing up, or the attempt ending without it.
 *
 * Everything this does once the path is up is the connection's.
 * It watches out for the relay's sessions being ended from the outside, and
 * says so when it is how this attempt died.
 */
class RtcAttempt(
    private val engine: RtcEngine,
    private val servers: List<IceServer>,
    private val signaling: LinkSignaling,
    val to: Fingerprint,
    val session: String,
    private val scope: CoroutineScope,
    /** Fired when the attempt is over, whatever the reason. */
    private val ended: () -> Unit,
    /** Fired with the reason when the path never comes up. */
    private val failed: (String) -> Unit = {},
    private val log: (String) -> Unit = {},
    /** Wherever the relay's sessions are, to ask after them. */
    private val relay: IceServers = IceServers.Fixed(),
    /** The progress of the trying, as each part gets going. */
    private val stage: (ConnectStage) -> Unit = {},
    /** Whether TURN paths are on the table, so a slow direct one is worth saying so about. */
    private val offersRelay: Boolean = false,
    /** Whether a local path is the expected outcome, so the trying reports the LAN stage. */
    private val local: Boolean = false,
    /** The local addresses seen both here and there, whichever engine is doing the looking. */
    private val lan: LanSightings? = null,
    /** Which of the candidates gathered take part, in either direction. */
    private val candidates: CandidateTest = CandidateTest.All,
) {
    /** Signals from the other side and local candidates to send, in the order they came. */
    private val inbox = Channel<Step>(Channel.UNLIMITED)

    private val ready = CompletableDeferred<Boolean>()
    // Counts down once per RtcChannel, so ready completes only after every channel has opened, not
    // the first.
    private val toOpen = AtomicInteger(RtcChannel.entries.size)
    private val over = AtomicBoolean(false)
    private val failedConnection = AtomicBoolean(false)
    private val refusedByHand = AtomicBoolean(false)
    private val refusedAway = AtomicBoolean(false)
    private val refusedCrossed = AtomicBoolean(false)
    private val answeredSameNetwork = AtomicBoolean(false)

    /** The reason the other side gave, when it is a known [Refusal]. */
    @Volatile var refusal: String? = null
        private set

    /** The pending close after the path was lost. */
    @Volatile private var lostPath: Job? = null

    @Volatile private var relayed = false

    /**
     * What can come out of waiting on this: a fact off the wire, or a candidate the
     * local engine turned up on its own.
     */
    private sealed interface Step {
        class Remote(val signal: Signal) : Step
        class Local(val candidate: Signal.Candidate) : Step
    }

    private val events = object : RtcPeer.Events {
        override fun candidate(candidate: String, mid: String?, line: Int?) {
            // With the LAN engine going first, a direct address is left to it.
            val address = IceCandidateLine.parse(candidate)?.address
            // A direct address is held back only when the LAN engine goes first for this Device.
            if (address != null && engine.lanFirst(to) && peer.isDirect(address)) {
                log("Link: WebRTC with $to: held back ${IceCandidateLine.describe(candidate)}, on the network made with it")
                return
            }
            if (!candidates.keepsLocal(IceCandidateLine.parse(candidate)?.type)) {
                log("Link: WebRTC with $to: held back ${IceCandidateLine.describe(candidate)} ($candidates)")
                return
            }
            log("Link: WebRTC with $to: local candidate ${IceCandidateLine.describe(candidate)}")
            IceCandidateLine.parse(candidate)?.let { lan?.local(it) }
            // Once end has closed the inbox, this send fails quietly and the candidate is dropped.
            inbox.trySend(Step.Local(Signal.Candidate(session, candidate, mid, line)))
        }

        override fun opened(channel: RtcChannel) {
            if (toOpen.addAndGet(-1) == 0) ready.complete(true)
        }

        override fun received(channel: RtcChannel, message: ByteArray) {
            when (channel) {
                RtcChannel.Reliable -> connection.received(message)
                RtcChannel.Video -> connection.receivedVideo(message)
            }
        }

        override fun drained(channel: RtcChannel) {
            when (channel) {
                RtcChannel.Reliable -> connection.drained()
                RtcChannel.Video -> connection.videoDrained()
            }
        }

        override fun interrupted(lost: Boolean) {
            // The stack tries to put a broken path back: wait for that, then give up
            // and let the caller start over.
            lostPath?.cancel()
            lostPath = null
            // Any interruption first cancels a pending close, so a later call with lost false
            // keeps a restored path. A close is only scheduled once the path was up and the
            // attempt not over; before that, closed or the timeout decides.
            if (!lost || !ready.isCompleted || over.get()) return
            lostPath = scope.launch {
                delay(LOST_PATH_GRACE)
                log("Link: WebRTC with $to lost its path for ${LOST_PATH_GRACE.inWholeSeconds} s: closing, to connect afresh")
                if (relayed) relay.relayLost(servers)
                connection.close()
            }
        }

        override fun closed(reason: String, failed: Boolean) {
            // Say to the other side that there was no path: saying nothing would
            // leave it only the timeout.
            if (!over.get() && !ready.isCompleted) {
                if (failed) {
                    failedConnection.set(true)
                    signaling.send(to, Signal.Bye(session, "no path"))
                }
                LinkTracing.trace.attempt(session, if (failed) "no_path" else "closed_early", to.value)
                this@RtcAttempt.failed("the connection closed before it came up: $reason")
            }
            end()
        }
    }

    private val peer: RtcPeer = engine.peer(servers, events)

    /** The link over this attempt's peer. */
    val connection = RtcLinkConnection(peer, "webrtc $to", scope)

    /** Whether the attempt ended for want of a path, found on either side. */
    val noPath: Boolean get() = failedConnection.get()

    /** Whether the other side gave up because it was not to connect to us but by hand. */
    val byHand: Boolean get() = refusedByHand.get()

    /** Whether it gave up because it was not at home. */
    val awayFromHome: Boolean get() = refusedAway.get()

    /** Whether it gave up because the two attempts crossed. */
    val crossed: Boolean get() = refusedCrossed.get()

    /** Whether the other side's answer was marked as for the same network. */
    val sameNetworkOnly: Boolean get() = answeredSameNetwork.get()

    /** Hands a message from the other side to the negotiation. */
    fun signal(signal: Signal) {
        inbox.trySend(Step.Remote(signal))
    }

    /**
     * Carries the attempt to its end: negotiates and waits up to [timeout] for the
     * channels to open. Returns the connection, or null when they did not.
     *
     * @param byUser Whether this is a pull the user asked for: it rides along with the offer.
     * @param sameNetwork Whether the answer is marked as for the same network.
     */
    suspend fun open(
        timeout: Duration,
        offer: Signal.Offer? = null,
        byUser: Boolean = false,
        sameNetwork: Boolean = false,
    ): RtcLinkConnection? {
        val begun = TimeSource.Monotonic.markNow()
        LinkTracing.trace.attempt(session, if (offer == null) "offer" else "answer", to.value, mapOf("by_user" to (byUser || offer?.byUser == true).toString()))
        // Launched on the attempt's own scope, not under the caller's.
        val work = scope.launch {
            try {
                negotiate(offer, byUser, sameNetwork)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LinkTracing.trace.failed("link.rtc", e, session)
                giveUp("WebRTC failed: ${e.message}")
            }
        }
        val up = try {
            withTimeoutOrNull(timeout) { ready.await() }
        } catch (e: CancellationException) {
            // Whoever asked stopped waiting: the peer is not left standing behind
            // the cancellation.
            giveUp("this side stopped trying")
            work.cancel()
            throw e
        }
        // Null means the timeout passed, and false means end ran first. Both go through giveUp,
        // which only ends the attempt if it is already over.
        if (up != true) {
            LinkTracing.trace.attempt(session, "timed_out", to.value, mapOf("ms" to begun.elapsedNow().inWholeMilliseconds.toString()))
            giveUp("not up within $timeout")
            work.cancel()
            return null
        }
        LinkTracing.trace.attempt(session, "up", to.value, mapOf("ms" to begun.elapsedNow().inWholeMilliseconds.toString()))
        // Read the path that stood up once the pair has settled.
        scope.launch {
            delay(PAIR_SETTLES)
            connection.pathStats()?.let {
                // Kept so a lost path can also report the relay as lost.
                relayed = it.route == LinkRoute.Relayed
                LinkTracing.trace.attempt(session, "path", to.value, mapOf(
                    "route" to it.route.name,
                    "network" to it.network.name,
                    "family" to it.family.name,
                    "local" to (it.localType ?: "unknown"),
                    "remote" to (it.remoteType ?: "unknown"),
                ))
                log("Link: WebRTC with $to up: ${it.describe()}")
            }
        }
        // With a relay on offer, watch for its sessions being ended.
        if (servers.any { it.isRelay }) scope.launch { watchRelay() }
        return connection
    }

    private suspend fun negotiate(offer: Signal.Offer?, byUser: Boolean, sameNetwork: Boolean) {
        var answered = false
        // Candidates that beat the answer to us wait until there is someone to
        // apply them to.
        val early = mutableListOf<Signal.Candidate>()
        if (offer != null) {
            // Only a true flag is sent; false goes out as null.
            signaling.send(to, Signal.Answer(session, peer.answer(offer.sdp), sameNetwork = if (sameNetwork) true else null))
            answered = true
        } else {
            signaling.send(to, Signal.Offer(session, peer.offer(), byUser = if (byUser) true else null))
            stage(ConnectStage.Offer)
        }
        // Ends when end closes the inbox, or returns on a Bye.
        for (step in inbox) {
            when (step) {
                is Step.Local -> signaling.send(to, step.candidate)
                is Step.Remote -> when (val signal = step.signal) {
                    is Signal.Answer -> if (offer == null && !answered) {
                        if (signal.sameNetwork == true) answeredSameNetwork.set(true)
                        peer.accept(signal.sdp)
                        answered = true
                        // The queued candidates can only be applied now that the remote
                        // description is set.
                        early.forEach { add(it) }
                        early.clear()
                        stage(if (this@RtcAttempt.local) ConnectStage.Lan else ConnectStage.Ice)
                        // Move the reported stage on while no pair stands up.
                        scope.launch {
                            delay(LOCAL_PAIR_WITHIN)
                            if (ready.isCompleted) return@launch
                            stage(ConnectStage.Nat)
                            delay(DIRECT_PAIR_WITHIN)
                            if (!ready.isCompleted && offersRelay) stage(ConnectStage.Relay)
                        }
                    }
                    is Signal.Candidate -> {
                        if (this@RtcAttempt.candidates.keepsRemote(IceCandidateLine.parse(signal.candidate)?.type)) {
                            log("Link: WebRTC with $to: remote candidate ${IceCandidateLine.describe(signal.candidate)}")
                            IceCandidateLine.parse(signal.candidate)?.let {
                                this@RtcAttempt.lan?.remote(to, it)
                            }
                            if (answered) add(signal) else early.add(signal)
                        } else {
                            log("Link: WebRTC with $to: left out remote ${IceCandidateLine.describe(signal.candidate)} (${this@RtcAttempt.candidates})")
                        }
                    }
                    is Signal.Bye -> {
                        if (signal.reason == "connect by hand") refusedByHand.set(true)
                        if (signal.reason == "away from home") refusedAway.set(true)
                        if (signal.reason == "crossed") refusedCrossed.set(true)
                        // Keep a refusal the program knows, so it can tell why.
                        if (Refusal.of(signal.reason) != null) refusal = signal.reason
                        // A Bye after the path is up only ends the attempt; the refusal flags are
                        // still kept.
                        if (!ready.isCompleted) {
                            // The other side found no path either.
                            if (signal.reason == "no path") failedConnection.set(true)
                            failed("the other side gave up: ${signal.reason ?: "no reason given"}")
                        }
                        end()
                        return
                    }
                    is Signal.Offer, is Signal.Call -> Unit
                }
            }
        }
    }

    /** Closes the connection when the relay's sessions are ended from the outside. */
    private suspend fun watchRelay() {
        while (!over.get()) {
            delay(RELAY_CHECK)
            if (over.get()) return
            // Only relayed paths depend on the relay's sessions.
            relayed = connection.pathStats()?.route == LinkRoute.Relayed
            if (!relayed) continue
            // The relay is asked only while the path runs through it.
            if (relay.revoked(servers)) {
                LinkTracing.trace.attempt(session, "relay_ended", to.value)
                log("Link: the relay's sessions were ended (a deploy): closing WebRTC with $to, to connect afresh")
                connection.close()
                return
            }
        }
    }

    private fun add(candidate: Signal.Candidate) {
        peer.addCandidate(candidate.candidate, candidate.mid, candidate.line)
    }

    /**
     * Whether the path that stood up runs over this network, or cannot be told.
     *
     * Waits for the pair to settle first.
     */
    suspend fun onSameNetwork(): Boolean {
        delay(PAIR_SETTLES)
        // Once the attempt is over, the path is not taken to be on this network.
        if (over.get()) return false
        val route = connection.pathStats()?.route
        // A route that cannot be read, or reads as Unknown, counts as the same network.
        return route == null ||
            RoutePriority.isLocal(route) ||
            route == LinkRoute.Unknown
    }

    /** Turns the other side away with [reason] and ends the attempt. */
    fun refuse(reason: String) {
        // Once the attempt is over no Bye goes out, but end is still called and does nothing
        // again.
        if (!over.get()) signaling.send(to, Signal.Bye(session, reason))
        end()
    }

    private fun giveUp(reason: String) {
        // Failure is reported and the Bye sent only the first time; after end this is silent.
        if (!over.get()) {
            LinkTracing.trace.attempt(session, "gave_up", to.value)
            failed(reason)
            signaling.send(to, Signal.Bye(session, reason))
        }
        end()
    }

    private fun end() {
        // Runs once, whichever of closed, a Bye, giveUp or refuse gets here first. Completing
        // ready with false wakes the wait in open so it returns null, and closing the inbox ends
        // the loop in negotiate.
        if (!over.compareAndSet(false, true)) return
        ready.complete(false)
        inbox.close()
        connection.peerClosed()
        peer.close()
        ended()
    }
}
