package now.getlinked.connection.application

import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.connection.domain.ConnectionState
import now.getlinked.connection.domain.LinkDevice
import now.getlinked.connection.domain.StatusPresentation
import now.getlinked.connection.domain.StreamFailure
import now.getlinked.connection.domain.StreamTarget
import now.getlinked.connection.ports.AutoExtendPolicy
import now.getlinked.connection.ports.LinkDevices
import now.getlinked.connection.ports.SettingsStore
import now.getlinked.connection.ports.StreamHandle
import now.getlinked.connection.ports.StreamRunner
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.link.domain.DeviceKind
import now.getlinked.link.domain.LinkRoute

/**
 * Decides what should be streaming and where.
 *
 * Anything that edits state records intent and runs [tick], which compares the wanted targets
 * against the sessions it already owns and starts or stops the difference.
 *
 * A stream that cannot start is kept as failed so it is not retried on every tick. Explicit
 * requests clear that and retry. One display is restarted at most once per [RESTART_FLOOR].
 * Only displays this object is streaming are ever stopped.
 */
class ConnectionService(
    private val settings: SettingsStore,
    internal val streams: StreamRunner,
    private val scope: CoroutineScope,
    private val background: CoroutineDispatcher,
    private val timeSource: TimeSource = TimeSource.Monotonic,
    private val linkDevices: LinkDevices = LinkDevices.None,
    private val autoExtend: AutoExtendPolicy = AutoExtendPolicy.Unknown,
    private val macAwake: () -> Boolean = { true },
    private val route: (String) -> LinkRoute = { LinkRoute.Unknown },
    /** While false, no target is streamed. */
    private val extendAllowed: () -> Boolean = { true },
    private val nowMs: () -> Long = { System.currentTimeMillis() },
) {
    private val mutableSnapshot = MutableStateFlow(
        Snapshot(
            state = ConnectionState.Waiting,
            current = null,
            pinned = null,
            autoExtend = settings.autoExtend,
        ),
    )
    /** The single published view of everything the service owns. */
    val snapshot: StateFlow<Snapshot> = mutableSnapshot.asStateFlow()

    /** Devices the service is streaming to or still deciding about, by device id. */
    private val sessions = mutableMapOf<String, Live>()
    private var idle: ConnectionState = ConnectionState.Waiting
    private val picked = mutableListOf<String>()
    private val stoppedDevices = mutableSetOf<String>()
    private val stopping = mutableMapOf<String, Job>()
    private var streamId = 0
    private var connectAsked = false
    private var pickAsked = false

    val state: ConnectionState get() = snapshot.value.state
    val current: StreamTarget? get() = snapshot.value.current
    val pinned: String? get() = snapshot.value.pinned
    val presentation: StatusPresentation get() = snapshot.value.presentation

    /**
     * Start from what was left when the process last ran.
     *
     * Nothing decides to extend here; [tick] does that once it can see the links.
     */
    fun start() {
        setIdle(
            when {
                // Paused is restored only when both automatic extending and the user stop are set.
                settings.autoExtend && settings.stoppedByUser -> ConnectionState.Paused
                else -> ConnectionState.Waiting
            },
        )
        tick()
    }

    /** Decide what should be streaming and converge onto it. Cheap to call often. */
    fun tick() {
        val links = linkDevices.displays()
        val fingerprints = links.map { it.fingerprint }
        val candidates = fingerprints + picked + sessions.keys
        // This covers every id the service might act on, including stored resumes, so relayed ones
        // are caught even without a session. The set removes duplicates.
        val known = candidates +
            sessions.values.mapNotNull { it.target?.fingerprint } +
            settings.resumeDevices

        // Drop anything that has come up over the relay.
        val relayed = known
            .filterTo(LinkedHashSet()) { ExtendAvailability.of(route(it)) == ExtendAvailability.Relayed }
        // Relayed devices are cleaned out before decide, and their links are filtered from it as
        // well, so nothing relayed can be chosen this tick.
        offRelay(relayed)
        expireResumes()

        val byItself = macAwake()
        val resolution = decide(
            Request(
                pinned = picked.toList(),
                auto = settings.autoExtend && !settings.stoppedByUser && byItself,
                connect = connectAsked,
                picked = pickAsked,
                engaged = sessions.values.filter { it.engaged }.map { it.device }.toSet(),
                stopped = stoppedDevices.toSet(),
                extended = extendedDevices(),
                resume = if (byItself) settings.resumeDevices else emptyList(),
                choosing = sessions.isEmpty() && idle == ConnectionState.Choosing,
            ),
            links.filterNot { it.fingerprint in relayed },
        )
        // Drop the manual pin once its device is gone.
        picked.retainAll { p -> links.any { it.fingerprint == p } }
        // connectAsked/pickAsked are one-shot intents, consumed by the decide call above.
        connectAsked = false
        pickAsked = false
        edit {
            copy(
                pinned = picked.lastOrNull(),
                autoExtend = settings.autoExtend,
                links = links,
                relayed = relayed,
            )
        }
        update(resolution, fingerprints)
        // Runs again after update, because starts and stops change which resumable devices are
        // missing.
        expireResumes()
    }

    /** Ask to extend now, clearing earlier stops and failures. */
    fun connect() {
        resumeAutomatic()
        stoppedDevices.clear()
        clearFailures()
        connectAsked = true
        // Clear a leftover Choosing state; tick sets it again if it still applies.
        setIdle(ConnectionState.Waiting)
        tick()
    }

    /** Stop everything and drop the pinned device. */
    fun disconnect() {
        pause()
        picked.clear()
        edit { copy(pinned = null) }
    }

    /** Stop everything and record that the user stopped it. */
    fun pause() {
        settings.stoppedByUser = true
        // Clearing resumes means nothing comes back by itself after a pause.
        settings.resumeDevices = emptyList()
        connectAsked = false
        pickAsked = false
        for (session in sessions.values.toList()) stop(session)
        sessions.clear()
        setIdle(ConnectionState.Paused)
    }

    /** Stop one extension and remove it from every automatic rule. */
    fun stopExtending(id: String) {
        val matching = sessions.values.filter { it.matches(id) }
        when {
            // When every other session is not running, stopping the matching ones would stop
            // everything, so this becomes a full disconnect that also marks the user stop. An
            // empty map takes this path too.
            sessions.values.all { it in matching || it.stream == null } -> disconnect()
            else -> {
                for (session in matching) {
                    stop(session)
                    sessions.remove(session.device)
                    stoppedDevices += session.device
                }
                // The raw id is blocked as well, so decide skips it even when no session matched
                // it.
                stoppedDevices += id
                val stopped: (String) -> Boolean = { device -> device == id || matching.any { it.device == device } }
                unresume(stopped)
                picked.removeAll(stopped)
                edit { copy(pinned = picked.lastOrNull()) }
                publish()
            }
        }
    }

    /** Cancel anything that has come up over the relay. */
    private fun offRelay(relayed: Set<String>) {
        if (relayed.isEmpty()) return
        val over = sessions.values.filter { it.device in relayed || it.target?.fingerprint in relayed }
        for (session in over) {
            stop(session)
            sessions.remove(session.device)
        }
        unresume { it in relayed }
        picked.removeAll { it in relayed }
        if (over.isNotEmpty()) publish()
    }

    /** Take [matches] out of the resume set, and out of the loss times alongside it. */
    private fun unresume(matches: (String) -> Boolean) {
        // Settings are written only when something matches.
        if (settings.resumeDevices.any(matches)) settings.resumeDevices = settings.resumeDevices.filterNot(matches)
        if (settings.resumeLostAt.keys.any(matches)) {
            settings.resumeLostAt = settings.resumeLostAt.filterKeys { !matches(it) }
        }
    }

    /** Record when each resumable device went missing, and drop whatever has been missing longer than [RESUME_WINDOW]. */
    private fun expireResumes() {
        val now = nowMs()
        val before = settings.resumeLostAt
        fun missing(device: String) = sessions.values.none { it.matches(device) && it.stream != null }

        // Forget times for anything that stopped being missing, or resume no longer holds.
        val pending = settings.resumeDevices.filter(::missing)
        // A device already missing keeps its first loss time, and a newly missing one starts at
        // now. For example, lost at 0 and checked at 31 minutes means it is expired and removed
        // from resume.
        val lostAt = pending.associateWith { before[it] ?: now }
        val expired = lostAt.filterValues { now - it > RESUME_WINDOW.inWholeMilliseconds }.keys
        val kept = lostAt - expired
        // Settings are written only when the map actually changed.
        if (kept != before) settings.resumeLostAt = kept
        if (expired.isNotEmpty()) settings.resumeDevices = settings.resumeDevices - expired
    }

    /** Start counting toward forgetting these. */
    private fun markLost(devices: List<String>) {
        val now = nowMs()
        // Existing loss times are never overwritten, and only resumable devices are counted.
        val lost = devices.filter { it in settings.resumeDevices && !settings.resumeLostAt.containsKey(it) }
        if (lost.isNotEmpty()) settings.resumeLostAt = settings.resumeLostAt + lost.associateWith { now }
    }

    // Matches either the device id or the fingerprint it currently streams to.
    private fun Live.matches(id: String) = device == id || target?.fingerprint == id

    /** Clear the user's stop so automatic extending can resume. */
    private fun resumeAutomatic() {
        if (settings.stoppedByUser) settings.stoppedByUser = false
    }

    /** Forget failed sessions and restart delays, so the next tick retries right away. */
    private fun clearFailures() {
        // Failed, non-running sessions are dropped. Clearing lastStart skips RESTART_FLOOR on the
        // next start.
        sessions.values.removeAll { it.stream == null && it.failed != null }
        for (session in sessions.values) session.lastStart = null
        publish()
    }

    /** Choose one already-discovered display immediately. */
    fun quickConnect(fingerprint: String) {
        if (fingerprint.isEmpty()) return
        resumeAutomatic()
        stoppedDevices -= fingerprint
        clearFailures()
        pickAsked = true
        val session = sessions.values.firstOrNull { it.stream != null && it.target?.fingerprint == fingerprint }
        // Only a display known to be hidden is brought forward. Unknown showing, which is null, is
        // left alone.
        if (session?.showing == false) show(session)
        // Removing then adding moves the fingerprint to the end, so it becomes the pin.
        picked -= fingerprint
        picked += fingerprint
        edit { copy(pinned = fingerprint) }
        // Leaves Choosing or Paused only when nothing is running.
        if (sessions.isEmpty()) setIdle(ConnectionState.Waiting)
        tick()
    }

    /**
     * Stop every running stream and start the resume clock for those devices.
     *
     * Sessions that had failed are kept.
     */
    fun stopStreaming() {
        // Devices must be recorded before stop runs, because stop clears stream and the filter
        // would then find nothing.
        markLost(sessions.values.filter { it.stream != null }.map(Live::device))
        for (session in sessions.values.toList()) {
            if (session.stream != null) {
                stop(session)
                // Sessions carrying a failure mark are kept so they are not retried.
                if (session.failed == null) sessions.remove(session.device)
            }
        }
        publish()
    }

    /** Stop every running stream and wait for the stops to finish. */
    suspend fun stopStreamingAndWait() {
        stopStreaming()
        // The jobs are copied first, since stops started later would change the map.
        stopping.values.toList().joinAll()
    }

    private fun stop(session: Live) {
        val stream = session.stream ?: return
        session.stream = null
        session.target = null
        session.showing = null
        val previous = stopping[session.device]
        // Stops for one display are chained. Each new stop job first joins the one it replaces in
        // the map, so two stops of the same display never run at once. Finished jobs stay in the
        // map and are checked with isActive.
        stopping[session.device] = scope.launch(background) { stopStreamJob(previous, this@ConnectionService, stream) }
    }

    /**
     * Bring a running extension back to the front: the one matching [id], or else the newest
     * running one.
     */
    fun showOnDevice(id: String? = null) {
        val session = when {
            id != null -> sessions.values.firstOrNull { it.stream != null && it.matches(id) }
            else -> sessions.values.filter { it.stream != null }.maxByOrNull { it.streamId }
        } ?: return
        show(session)
    }

    /** Bring one named extension back. */
    private fun show(session: Live) {
        val target = session.target ?: return
        if (session.stream == null) return
        linkDevices.show(target.fingerprint)
    }

    /** Record whether the display for [fingerprint] reports itself as showing. */
    fun deviceShowing(fingerprint: String, showing: Boolean) {
        val session = sessions.values.firstOrNull {
            it.stream != null && it.target?.fingerprint == fingerprint
        } ?: return
        session.showing = showing
        publish()
    }

    /** Forget a display and anything that automatically chooses it. */
    fun forget(id: String) {
        fun matches(device: String?) = device == id
        val forgotten = sessions.values.filter { matches(it.device) || matches(it.target?.fingerprint) }
        if (forgotten.isNotEmpty()) {
            for (session in forgotten) {
                stop(session)
                sessions.remove(session.device)
            }
            if (sessions.isEmpty()) setIdle(ConnectionState.Waiting)
            publish()
        }
        if (matches(settings.lastDevice)) settings.lastDevice = null
        if (settings.extendedDevices.any(::matches)) {
            settings.extendedDevices = settings.extendedDevices.filterNot(::matches)
        }
        unresume(::matches)
        picked.removeAll(::matches)
        edit { copy(pinned = picked.lastOrNull()) }
    }

    // lastDevice is appended, and distinct keeps the first position of any repeat.
    private fun extendedDevices(): List<String> =
        settings.extendedDevices.plus(listOfNotNull(settings.lastDevice)).distinct()

    // Pinned devices come first, then engaged and resumable ones, then recorded extends that go
    // back by themselves.
    private fun decide(
        request: Request,
        links: List<LinkDevice>,
    ): Resolution {
        if (!request.wants) return stillChoosing(request, links)

        val targets = mutableMapOf<String, StreamTarget>()
        for (p in request.pinned) decideAdd(targets, links, p)
        // Order sets insertion order, so pinned devices start first, then engaged, then resumable,
        // then recorded extends. decideAdd ignores repeats.
        for (device in request.engaged.toList() + request.resume.filterNot(request.stopped::contains) +
            request.extended.filter { device ->
                device !in request.engaged &&
                    device !in request.stopped &&
                    (request.connect || request.auto) &&
                    goesBackTo(device, request, links)
            }) {
            decideAdd(targets, links, device)
        }

        if (targets.isEmpty()) {
            if (!request.connect) return stillChoosing(request, links)

            // Connect picks the one display that connects by itself, if there is exactly one.
            // Phones never qualify.
            val trusted = links
                .filter { !it.fingerprint.isPhone(links) && autoExtend.connectsByItself(it.fingerprint) }
                .singleOrNull()
                ?: return if (links.isEmpty()) Resolution() else Resolution(choose = true)
            decideAdd(targets, links, trusted.fingerprint)
        }

        return Resolution(targets = targets)
    }

    private fun goesBackTo(
        id: String,
        request: Request,
        links: List<LinkDevice>,
    ): Boolean = autoExtend.connectsByItself(id) &&
        !id.isPhone(links) &&
        (request.connect || autoExtend.extendsByItself(id))

    // A device counts as a phone if the policy says so or its link reports it.
    private fun String.isPhone(links: List<LinkDevice>) =
        autoExtend.kindOf(this) == DeviceKind.Phone || links.any { it.fingerprint == this && it.kind == DeviceKind.Phone }

    private fun stillChoosing(
        request: Request,
        links: List<LinkDevice>,
    ) = Resolution(choose = request.choosing && links.isNotEmpty())

    /**
     * Converge the sessions onto [resolution].
     *
     * Grace is a per-device clock, not a per-decision one.
     *
     * - `resolution` Where the service wants to be streaming.
     */
    private fun update(
        resolution: Resolution,
        available: List<String>,
    ) {
        // While extending is not allowed, every session falls to the cleanup loop below and is
        // stopped.
        val targets = if (extendAllowed()) resolution.targets else emptyMap()
        // Let a failed entry go once its display is no longer available.
        sessions.values.removeAll { it.stream == null && it.failed != null && it.failed !in available }

        for ((id, target) in targets) {
            val session = sessions.getOrPut(id) { Live(id) }
            session.lostAt = null
            // A target whose fingerprint already failed on this session is not retried.
            // clearFailures, or the display leaving the links, is what lets it start again.
            if (target.fingerprint == session.failed) continue
            if (session.stream != null) continue
            // A display whose stop is still running is not restarted. The next tick tries again
            // once that job has finished.
            if (stopping[id]?.isActive == true) continue
            // A null lastStart counts as old enough, so the first start is never delayed. For
            // example, after a start at 0s, ticks at 3s are skipped and a tick at 6s may start
            // again.
            if (!session.lastStart.olderThan(RESTART_FLOOR)) continue
            startStreaming(session, target)
        }

        // Stop, and forget, the extensions that no longer belong. This only ever acts on extensions this service owns.
        for (session in sessions.values.toList().filterNot { it.device in targets }) {
            // An engaged session keeps counting as engaged for up to LOST_GRACE after its target
            // drops out. During that time decide keeps asking for it and restarts it if the link
            // comes back. The mark is set once and not renewed.
            if (session.engaged && session.lostAt == null) session.lostAt = timeSource.markNow()
            if (session.lostAt.olderThan(LOST_GRACE)) {
                session.engaged = false
                session.lostAt = null
            }
            // The stream itself is stopped at once. Only the engaged flag waits out the grace.
            if (session.stream?.isRunning == true) stop(session)
            if (!session.engaged && session.stream == null && session.failed == null) {
                sessions.remove(session.device)
            }
        }
        // Choose enters Choosing, and its absence leaves Choosing for Waiting. Paused and Waiting
        // stay as they are.
        idle = when {
            resolution.choose -> ConnectionState.Choosing
            idle == ConnectionState.Choosing -> ConnectionState.Waiting
            else -> idle
        }
        publish()
    }

    private fun startStreaming(session: Live, target: StreamTarget) {
        session.lastStart = timeSource.markNow()
        // Engaged stays true even if the start fails below.
        session.engaged = true
        session.lostAt = null
        session.failed = null
        settings.lastDevice = session.device
        // The started device moves to the end of the recorded extends.
        settings.extendedDevices = settings.extendedDevices.filterNot { it == session.device } + session.device
        // Every started device becomes resumable.
        if (session.device !in settings.resumeDevices) {
            settings.resumeDevices = settings.resumeDevices + session.device
        }
        // Ids only grow, so the highest streamId is the newest stream, and publish and
        // showOnDevice rely on that.
        val id = ++streamId
        session.streamId = id
        session.target = target
        session.state = ConnectionState.Starting
        session.showing = null
        publish()
        val stream = try {
            streams.start(
                target = target,
                bitrateMbps = settings.wifiBitrateMbps,
                device = session.device,
                name = snapshot.value.links.firstOrNull { it.fingerprint == target.fingerprint }?.name,
                onShowing = { showing ->
                    scope.launch {
                        // Showing changes from a replaced or stopped stream are ignored.
                        if (session.streamId == id && session.stream != null) {
                            session.showing = showing
                            publish()
                        }
                    }
                },
                onExit = { failure -> scope.launch { streamEnded(session, id, target, failure) } },
            )
        } catch (e: Exception) {
            // A start that throws leaves a failed session with no stream, which stops it being
            // retried on every tick.
            session.failed = target.fingerprint
            session.target = null
            session.state = ConnectionState.Failed(StreamFailure(StreamFailure.Kind.Unknown, e.message ?: e.toString()), target.fingerprint)
            publish()
            return
        }
        // Callbacks check stream != null, so they act only once this is set.
        session.stream = stream
        // Watch this exact stream so its end is handled.
        scope.launch { session.monitorStream(this@ConnectionService, stream) }
        scope.launch { startStreamingAfterDelay(session, stream) }
    }

    /**
     * Handle the end of stream [id] of [session].
     *
     * Only the latest stream the session started may change anything.
     */
    internal fun streamEnded(session: Live, id: Int, target: StreamTarget, failure: StreamFailure?) {
        // Late callbacks from a replaced or already stopped stream carry an older id or find no
        // stream, and change nothing.
        if (session.streamId != id || session.stream == null) return
        session.stream = null
        session.target = null
        session.showing = null
        session.engaged = false
        when {
            failure != null -> {
                session.failed = target.fingerprint
                session.state = ConnectionState.Failed(failure, target.fingerprint)
            }
            // Ended without a failure: drop the session unless it is still owned here and meant to resume.
            sessions[session.device] === session && session.device !in settings.resumeDevices ->
                sessions.remove(session.device)
        }
        publish()
    }

    private fun setIdle(state: ConnectionState) {
        idle = state
        publish()
    }

    internal fun publish() {
        // The newest running session speaks for the service, else the newest failed one, else the idle state.
        val live = sessions.values
        val latest = live
            .filter { it.stream != null }
            .maxByOrNull { it.streamId }
            ?: live.filter { it.failed != null }.maxByOrNull { it.streamId }
        // The newest running session wins, then the newest failed one, then idle.
        val worst = latest?.state ?: idle
        val active = latest?.takeIf { it.stream != null }
        edit {
            copy(
                state = worst,
                current = active?.target,
                showing = active?.showing,
                sessions = live.mapNotNull { it.public },
            )
        }
    }

    /** Replace the snapshot with [change] applied to it. */
    private inline fun edit(change: Snapshot.() -> Snapshot) {
        mutableSnapshot.value = mutableSnapshot.value.change()
    }

    // A missing mark counts as older than any limit.
    private fun TimeMark?.olderThan(limit: Duration) = this == null || this.elapsedNow() > limit

    /** Add [fingerprint] as a target if it is among [links] and not a target yet. */
    private fun decideAdd(
        targets: MutableMap<String, StreamTarget>,
        links: List<LinkDevice>,
        fingerprint: String,
    ) {
        if (fingerprint in targets) return
        val device = links.firstOrNull { it.fingerprint == fingerprint } ?: return
        targets[fingerprint] = StreamTarget.link(device)
    }

    private data class Request(
        val pinned: List<String>,
        val auto: Boolean,
        val connect: Boolean,
        val picked: Boolean,
        val engaged: Set<String>,
        val stopped: Set<String>,
        val extended: List<String>,
        val resume: List<String>,
        val choosing: Boolean,
    ) {
        /**
         * With none of these, decide targets nothing and update stops whatever is left.
         */
        val wants get() = engaged.isNotEmpty() || resume.isNotEmpty() || connect || picked || auto
    }

    private data class Resolution(
        val targets: Map<String, StreamTarget> = emptyMap(),
        val choose: Boolean = false,
    )

    internal class Live(val device: String) {
        var target: StreamTarget? = null
        var stream: StreamHandle? = null
        var streamId = 0
        var state: ConnectionState = ConnectionState.Starting
        var showing: Boolean? = null
        var lastStart: TimeMark? = null
        var engaged = false
        var lostAt: TimeMark? = null
        var failed: String? = null

        val public: Session?
            get() = when {
                stream != null -> Session(device, state, target, showing)
                // A failed session is published without a target.
                failed != null -> Session(device, state, null)
                else -> null
            }
    }

    /** One extension in [Snapshot.sessions]. [extending] combines [state] and [showing]. */
    data class Session(
        val device: String,
        val state: ConnectionState,
        val target: StreamTarget?,
        val showing: Boolean? = null,
    ) {
        /**
         * An unknown showing, which is null, still counts as extending.
         */
        val extending get() = state == ConnectionState.Streaming && showing != false
    }

    /**
     * Everything the service publishes.
     *
     * [extending] answers for the screen as a whole, [extendOf] for one device.
     */
    data class Snapshot(
        val state: ConnectionState,
        val current: StreamTarget?,
        val pinned: String?,
        val autoExtend: Boolean,
        val links: List<LinkDevice> = emptyList(),
        val showing: Boolean? = null,
        val sessions: List<Session> = emptyList(),
        val relayed: Set<String> = emptySet(),
    ) {
        /**
         * Any id not relayed reports Available, including ids with no link.
         */
        fun extendOf(id: String): ExtendAvailability =
            if (id in relayed) ExtendAvailability.Relayed else ExtendAvailability.Available

        val presentation: StatusPresentation get() = StatusPresentation.of(state, showing)
        val extending get() = state == ConnectionState.Streaming && showing != false

        fun sessionOf(id: String): Session? = sessions.firstOrNull { it.device == id || it.target?.fingerprint == id }

        val targets: List<StreamTarget> get() = sessions.mapNotNull { it.target }

        val candidates: List<LinkDevice> get() = links
    }

    companion object {
        // How long an engaged session may miss its target before it stops being engaged.
        val LOST_GRACE = 30.seconds

        // Floor between restarts of one display.
        val RESTART_FLOOR = 5.seconds

        // How long a resumable device may stay missing before it is no longer resumed.
        val RESUME_WINDOW = 30.minutes
    }
}

/**
 * Wait for [stream] to end and report it against the stream id the session had when watching began.
 */
private suspend fun ConnectionService.Live.monitorStream(service: ConnectionService, stream: StreamHandle) {
    // The id is read before suspending. A restart that bumps streamId while this waits makes the
    // later report stale, and streamEnded drops it.
    val id = streamId
    val failure = stream.awaitSettled()
    // A target already cleared by stop means the end was caused here, so nothing is reported.
    val target = target ?: return
    service.streamEnded(this, id, target, failure)
}

/**
 * Stop [stream] after any earlier stop for the same display, so two stops for one display never overlap.
 */
private suspend fun stopStreamJob(previous: Job?, service: ConnectionService, stream: StreamHandle) {
    // Waits for the earlier stop of this display before stopping this stream.
    previous?.join()
    service.streams.stop(stream)
}
