package now.getlinked.liveupdates.application

import kotlin.math.round
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.transformLatest
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkRoute
import now.getlinked.liveupdates.domain.LiveNotice
import now.getlinked.liveupdates.domain.VideoKind
import now.getlinked.remote.application.DeviceRemoteClient
import now.getlinked.terminal.application.DeviceTerminalClient

/**
 * Turns the things the app already knows — connection attempts, a remote or video session
 * opening, a device attached to the terminal — into the single [LiveNotice] to show.
 *
 * The flows only say *what is true right now*, not *what changed*. So this must remember when
 * each attempt started, which routes it went through, and when something last came to an end.
 * That memory lives here, in one place, where it can be tested on its own.
 */
class LiveNotices(
    private val clock: () -> Long,
) {

    /** Everything [of] looks at, as plain values. */
    data class Inputs(
        val stages: Map<Fingerprint, ConnectStage> = emptyMap(),
        /** The devices you asked to connect to — only these count as a connection attempt. */
        val userStarted: Set<Fingerprint> = emptySet(),
        val remote: DeviceRemoteClient.State = DeviceRemoteClient.State.Idle,
        val terminal: Fingerprint? = null,
        val video: Map<VideoKind, Fingerprint> = emptyMap(),
        val labels: Map<String, ConnectionLabel> = emptyMap(),
        val roundTrips: Map<String, Double?> = emptyMap(),
        /** Devices currently with any live stream. */
        val connected: Set<Fingerprint> = emptySet(),
        val speeds: Map<String, Double?> = emptyMap(),
        /** Whether the relay is in use. */
        val relay: Boolean = false,
        /** When the remote screen expires, or null for one that never does. */
        val remoteEndsAt: Long? = null,
    )

    /** What the platform hands in — separate so a test can drive [of] with plain values. */
    class Sources(
        val stages: Flow<Map<Fingerprint, ConnectStage>>,
        val userStarted: Flow<Set<Fingerprint>>,
        val remote: Flow<DeviceRemoteClient.State>,
        val terminal: Flow<DeviceTerminalClient.State>,
        val video: Flow<Map<VideoKind, Fingerprint>>,
        val labels: Flow<Map<String, ConnectionLabel>>,
        val vitals: Flow<Pair<Map<String, Double?>, Map<String, Double?>>>,
        val connected: Flow<Set<Fingerprint>>,
        val relay: Flow<Boolean>,
        /** A stream of one-second pulses; the default ticks every [TICK_MS]. */
        val ticks: Flow<Unit> = ticker(TICK_MS),
        val remoteEndsAt: Flow<Long?> = flowOf(null),
    )

    /** When we first started trying each peer that is still being tried. */
    private val tries: MutableMap<Fingerprint, Long> = mutableMapOf()

    /** Whatever route each peer is trying — so a change of route can be read out. */
    private val routes: MutableMap<Fingerprint, LinkRoute> = mutableMapOf()

    /** When each kind of screen started, and with which device. */
    private val sessions: MutableMap<VideoKind, Pair<Fingerprint, Long>> = mutableMapOf()

    /** The terminal's device, and when it appeared (gone clears it). */
    private var terminalSince: Pair<Fingerprint, Long>? = null

    /** Every route we have tried for each device you asked to connect to, in the order it came up. */
    private val tried: MutableMap<Fingerprint, MutableList<LinkRoute>> = mutableMapOf()

    /** When you asked to connect to each device, kept only while it is still being tried. */
    private val userTries: MutableMap<Fingerprint, Long> = mutableMapOf()

    /** When each attempt you asked for stopped without connecting, kept for [GRACE_MS] before it counts as unanswered. */
    private val ended: MutableMap<Fingerprint, Long> = mutableMapOf()

    /** When each device got connected, kept for [CONNECTED_MS] while it stays connected. */
    private val connectedAt: MutableMap<Fingerprint, Long> = mutableMapOf()

    /** When each attempt was given up as unanswered, kept for [NO_ANSWER_MS]. */
    private val unanswered: MutableMap<Fingerprint, Long> = mutableMapOf()

    /**
     * The notice to show, given what the app knows *now*. Keeps state between calls, so calls
     * must not overlap.
     */
    fun of(inputs: Inputs): LiveNotice {
        // Read the clock once, so every timestamp set during this call is the same value.
        val now = clock()

        // Remember when each peer's attempt started and which route it is on.
        tries.keys.retainAll(inputs.stages.keys)
        // Peers that left stages lose their start time and route, so trying them again later
        // starts a fresh attempt.
        routes.keys.retainAll(inputs.stages.keys)
        // The route it is trying, not where the link ends up.
        for ((peer, stage) in inputs.stages) {
            // getOrPut keeps the first time seen, so a change of stage does not move the start of
            // the attempt.
            tries.getOrPut(peer) { now }
            // A stage with no route leaves the last known route in place.
            LiveNotice.routeOf(stage)?.let { routes[peer] = it }
        }

        // Only attempts you asked for count.
        val running = inputs.stages.keys.filter { it in inputs.userStarted }.toSet()

        // Collect each new route the attempt goes through.
        for (peer in running) {
            // The list is created even before any route is known, so Connecting gets an empty list
            // rather than none.
            val seen = tried.getOrPut(peer) { mutableListOf() }
            routes[peer]?.let { route ->
                if (seen.lastOrNull() != route) {
                    // Only a change from the latest entry is added, so routes A, A, B, A give [A,
                    // B, A].
                    seen += route
                }
            }

            // Showing an attempt cancels any earlier status for the same device.
            ended -= peer
            // A fresh attempt must not show behind an old "no answer" or "connected" for the same
            // device.
            unanswered -= peer
            connectedAt -= peer
        }
        // This must run before userTries is narrowed below, because it finds the attempts that
        // stopped since the last call.
        for (peer in userTries.keys - running) {
            // A peer dropped from your list while still on the network was cancelled, not unanswered.
            val reachedAndStopped = peer !in inputs.userStarted && peer in inputs.stages

            // Connected wins; otherwise it waits out the grace period in [ended].
            if (peer in inputs.connected) {
                connectedAt[peer] = now
            } else if (!reachedAndStopped) {
                ended[peer] = now
            }
            // Stopped attempts forget their route history, whatever their outcome.
            tried -= peer
        }
        // The retain and getOrPut together keep the first request time while a peer stays in
        // running.
        userTries.keys.retainAll(running)
        for (peer in running) {
            userTries.getOrPut(peer) { now }
        }
        // Iterate over a copy, because entries are removed from ended inside the loop.
        for ((peer, at) in ended.entries.toList()) {
            if (peer in inputs.connected) {
                ended -= peer
                connectedAt[peer] = now
                continue
            }
            // Still in stages means not yet given up, so the grace period restarts and only counts
            // once the peer leaves stages.
            if (peer in inputs.stages) {
                ended[peer] = now
                continue
            }
            // An attempt that stopped at 10_000 turns unanswered on the first call at 13_000 or
            // later, so up to one tick late.
            if (now - at >= GRACE_MS) {
                ended -= peer
                unanswered[peer] = now
            }
        }
        // The keys are collected first, so removing from unanswered here is safe.
        unanswered.keys.filter { it in inputs.connected }.forEach { peer ->
            unanswered -= peer
            connectedAt[peer] = now
        }
        // A connection stops showing when the device drops or after 60s, whichever comes first.
        connectedAt.entries.removeAll { (peer, at) -> peer !in inputs.connected || now - at >= CONNECTED_MS }
        unanswered.entries.removeAll { (_, at) -> now - at >= NO_ANSWER_MS }

        // The oldest running attempt you asked for.
        val connecting = inputs.stages.entries
            .filter { it.key in running }
            .minByOrNull { tries.getValue(it.key) }
            ?.let { (peer, stage) ->
                LiveNotice.Connecting(
                    mac = peer,
                    stage = stage,
                    route = routes[peer],
                    since = tries.getValue(peer),
                    tried = tried[peer].orEmpty().toList(),
                    relay = inputs.relay,
                )
            }
        // The newest unanswered attempt.
        val answer = unanswered.entries
            .maxByOrNull { it.value }
            ?.let { (peer, at) -> LiveNotice.NoAnswer(peer, at, inputs.relay) }

        // The newest connection still within [CONNECTED_MS].
        val justConnected = connectedAt.entries
            .maxByOrNull { it.value }
            ?.let { (peer, at) ->
                val device = peer.value
                // Round trips are rounded half to even, so 12.5 ms shows as 12 and 13.5 ms as 14.
                LiveNotice.Connected(
                    peer = peer,
                    since = at,
                    route = inputs.labels[device],
                    latencyMs = inputs.roundTrips[device]?.let { round(it).toInt() },
                    bytesPerSecond = inputs.speeds[device],
                )
            }

        // Screens being shown.
        val showing = inputs.remote as? DeviceRemoteClient.State.Showing
        // Any RemoteScreen entry in video is replaced by the remote client's state.
        val sending = buildMap {
            // The remote client's own state decides the remote screen.
            showing?.let { put(VideoKind.RemoteScreen, it.mac) }
            putAll(inputs.video - VideoKind.RemoteScreen)
        }
        // Kinds no longer sent are dropped, so a screen that comes back starts a new session time.
        sessions.keys.retainAll(sending.keys)
        for ((kind, peer) in sending) {
            if (sessions[kind]?.first != peer) {
                // A DIFFERENT screen, not the same one re-announced — that IS a new session.
                sessions[kind] = peer to now
            }
        }
        // When several screens are sent, the kind declared first in VideoKind is shown.
        val session = VideoKind.entries.firstOrNull { it in sending }?.let { kind ->
            val peer = sending.getValue(kind)
            LiveNotice.Video(
                kind = kind,
                peer = peer,
                since = sessions.getValue(kind).second,
                route = inputs.labels[peer.value],
                latencyMs = inputs.roundTrips[peer.value]?.let { round(it).toInt() },
                locked = kind == VideoKind.RemoteScreen && showing?.locked == true,
                endsAt = if (kind == VideoKind.RemoteScreen) inputs.remoteEndsAt else null,
            )
        }

        // No terminal clears the held time, so the same device attaching again gets a new start.
        terminalSince = inputs.terminal?.let { mac ->
            val held = terminalSince?.takeIf { it.first == mac }
            // Keep the first time this device was seen, so the start does not move on every call.
            held ?: (mac to now)
        }
        // The !! holds because terminalSince was just set whenever terminal is non-null.
        val tab = inputs.terminal?.let { mac ->
            LiveNotice.Terminal(mac, terminalSince!!.second, inputs.labels[mac.value])
        }

        // Priority is attempt, no answer, screen, terminal, new connection, then none.
        return connecting ?: answer ?: session ?: tab ?: justConnected ?: LiveNotice.None
    }

    /**
     * The live stream of what to say, built off the state the app already holds. Ticks re-run
     * [of] so time-based notices expire without any other change.
     */
    fun observe(sources: Sources): Flow<LiveNotice> {
        // Grouped, because `combine` only takes five at a time and we watch more than that.
        val desktops = combine(sources.stages, sources.userStarted, sources.connected) { stages, tapped, connected ->
            Triple(stages, tapped, connected)
        }
        // This local shadows the sessions field inside this method.
        val sessions = combine(sources.remote, sources.remoteEndsAt, sources.video) { remote, endsAt, video ->
            Triple(remote, endsAt, video)
        }
        // The map and filter stop phase changes that keep the same device from re-running of.
        val devices = combine(
            // Only a change of attached device passes through.
            sources.terminal.map(::attachedTo).distinctUntilChanged(),
            sources.relay,
        ) { terminal, relay -> terminal to relay }
        // Labels pass straight through; only round trips and speeds are throttled.
        val refresh = combine(sources.labels, sources.vitals.atMostEvery(LATENCY_EVERY_MS)) { labels, vitals -> labels to vitals }
        // combine emits nothing until every source has emitted once. The tick value is ignored
        // because it only forces a re-run. Two collections of this flow on one instance would
        // share the maps above.
        return combine(desktops, sessions, devices, refresh, sources.ticks) { a, b, c, d, _ ->
            val (stages, tapped, connected) = a
            val (remote, endsAt, video) = b
            val (terminal, relay) = c
            val (labels, vitals) = d
            of(
                Inputs(
                    stages = stages,
                    userStarted = tapped,
                    remote = remote,
                    terminal = terminal,
                    video = video,
                    labels = labels,
                    roundTrips = vitals.first,
                    connected = connected,
                    speeds = vitals.second,
                    relay = relay,
                    remoteEndsAt = endsAt,
                ),
            )
        }.distinctUntilChanged()
    }

    companion object {
        /** Emits [Unit] every [ms]. */
        fun ticker(ms: Long): Flow<Unit> = flow {
            // Emitting before the delay makes the first tick immediate, so combine does not wait a
            // full interval to start.
            while (true) {
                emit(Unit)
                delay(ms)
            }
        }

        /** How long a new connection stays shown. */
        const val CONNECTED_MS = 60_000L

        /** How long an unanswered attempt stays shown. */
        const val NO_ANSWER_MS = 30_000L

        /** How long a stopped attempt waits before it counts as unanswered. */
        const val GRACE_MS = 3_000L

        /** Interval of the default ticks. */
        const val TICK_MS = 1_000L

        /** Round trips and speeds pass through at most this often. */
        const val LATENCY_EVERY_MS = 2_000L

        /** How long [trying] waits before it switches back off. */
        const val TRYING_HOLD_MS = 5_000L

        /** The device a live terminal tab is attached to, or null. */
        fun attachedTo(state: DeviceTerminalClient.State): Fingerprint? {
            val mac = state.mac ?: return null
            // Reconnecting still counts, so a brief drop keeps the tab attached.
            val live = state.phase == DeviceTerminalClient.Phase.Live || state.phase == DeviceTerminalClient.Phase.Reconnecting
            val tab = state.selectedTab
            // A tab whose shell has exited is not a session worth keeping the screen on for.
            return mac.takeIf { live && tab != null && tab.ended == null }
        }

        /**
         * Whether any desktop is mid-attempt.
         *
         * Switches immediately and waits to switch back, so a short attempt still leaves the
         * status visibly "trying".
         */
        fun trying(
            stages: Flow<Map<Fingerprint, ConnectStage>>,
            counted: Flow<Set<Fingerprint>>,
            holdMs: Long = TRYING_HOLD_MS,
        ): Flow<Boolean> {
            // Trying while either a stage is open or anything is counted.
            val combined = combine(stages, counted) { stages, counted ->
                stages.isNotEmpty() || counted.isNotEmpty()
            }.distinctUntilChanged()
            // transformLatest cancels a pending false if true arrives within the hold. For
            // example, false at 0 and true at 2_000 means false is never emitted.
            return combined.transformLatest { anyOpen ->
                if (!anyOpen) {
                    delay(holdMs)
                }
                // The outer distinctUntilChanged drops the repeated true that a cancelled false
                // leaves behind.
                emit(anyOpen)
            }.distinctUntilChanged()
        }

        /** Passes the newest value through at most once every [ms], dropping the ones in between. */
        fun <T> Flow<T>.atMostEvery(ms: Long): Flow<T> =
            conflate().transform { value ->
                emit(value)
                // With conflate upstream, the first value passes at once, and values arriving
                // during the delay collapse to the newest one.
                delay(ms)
            }
    }
}
