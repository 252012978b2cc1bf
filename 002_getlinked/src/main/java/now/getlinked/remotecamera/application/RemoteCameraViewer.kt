/*
 * Runs the viewing end of a remote camera session. Public calls such as look, pin, talk and stop
 * each run on the given scope, and link messages and session open/close events come back through
 * handlers registered at construction. For each peer, a Session holds the lease, the media
 * connection, a job and early ICE candidates, and sessions maps each peer to at most one of them.
 * What the UI shows is kept in a separate map of View values, published through views. A session
 * goes from look through reachAndStart, which reaches the peer and sends Start, then through an
 * optional PIN exchange and an offer handled by answer, to "live" state messages that start the
 * audio level watch. Every way out passes through closeSession, which removes the map entry first,
 * so reachAndStart, answer and watchLevels compare sessions[to] by identity with their own Session
 * after each suspension.
 */
package now.getlinked.remotecamera.application

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkLease
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.IceServers
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handleInBackground
import now.getlinked.link.ports.send
import now.getlinked.remote.domain.RemoteMessage
import now.getlinked.remotecamera.domain.CameraQuality
import now.getlinked.remotecamera.domain.MediaStats
import now.getlinked.remotecamera.domain.RemoteCameraMessage
import now.getlinked.remotecamera.domain.RemoteCameraMessages
import now.getlinked.remotecamera.ports.MediaConnection
import now.getlinked.remotecamera.ports.MediaEngine
import now.getlinked.remotecamera.ports.MediaEvents

/**
 * The **viewing** side of remote cameras — asking a peer to show a camera,
 * answering its PIN, taking the offered media and keeping a [View] per peer.
 * One session per peer: a second ask while one is going is ignored.
 */
class RemoteCameraViewer(
    internal val link: LinkChannel,
    private val media: MediaEngine,
    /** Finds a path to a peer and holds it while the session lasts. */
    private val reach: suspend (Fingerprint) -> LinkLease,
    private val ice: IceServers,
    private val scope: CoroutineScope,
    private val clock: () -> Long,
    private val log: (String) -> Unit = {},
) {
    // What the UI shows for one peer. It is kept after the session ends, and stop and dismiss only
    // reset phase and levels, so info from an earlier listing survives.
    data class View(
        /** Null until the phone has answered with what it has. */
        val info: RemoteCameraMessage.Info? = null,
        val phase: Phase = Phase.Idle,
        /** Recent audio levels, newest last. */
        val levels: List<Float> = emptyList(),
    )

    // look sets Opening, a PinAsk moves to Pin, a PIN result of "ok" goes back to Opening, and
    // "live" state messages give Live. A peer end or a failure gives Ended, while stop, dismiss
    // and a peer without cameras give Idle.
    sealed interface Phase {
        data object Idle : Phase

        data object Opening : Phase

        /** The peer asks for its PIN. */
        data class Pin(
            val triesLeft: Int? = null,
            val nextWaitMs: Long = 60_000L,
            val wrong: Int = 0,
            /** Clock time until which the peer refuses further tries. */
            val waitUntil: Long? = null,
            val waitMs: Long? = null,
            val checking: Boolean = false,
        ) : Phase

        /**
         * startedAt is the clock time of the session's first "live" message and stays the same
         * across later State updates. endsAt is an absolute clock time built from the peer's
         * remaining milliseconds.
         */
        data class Live(
            val startedAt: Long,
            val endsAt: Long?,
            val camera: String?,
            val video: Boolean,
            val audio: Boolean,
            val quality: CameraQuality,
            /** This viewer talks now — only with the phone's permission. */
            val talking: Boolean = false,
            val talkAllowed: Boolean = false,
            /** This viewer hears the room. On by default. */
            val heard: Boolean = true,
        ) : Phase

        /**
         * reason is the peer's own string, or "no-path" or "failed" when this viewer ends the
         * session.
         */
        data class Ended(val reason: String) : Phase
    }

    // Identity matters: a new Session for the same peer is a different object, so coroutines still
    // holding an older one can see that they were replaced.
    internal class Session(
        val to: Fingerprint,
        val start: RemoteCameraMessage.Start,
    ) {
        /**
         * Set only after reach succeeds and the session is still current; closeSession releases
         * it.
         */
        var lease: LinkLease? = null
        /**
         * Set in answer before the answer is made, so a repeated offer is ignored and closeSession
         * can close a connection that is still answering.
         */
        var connection: MediaConnection? = null
        /**
         * Holds the startLook job first, then the level watch once the session is live;
         * closeSession cancels whichever is held at that time.
         */
        var job: Job? = null

        /** Set once the phone reports live; the level watch starts then. */
        var live: Boolean = false
        /**
         * Recorded once, at the first "live" message, so later State messages do not reset the
         * Live start time.
         */
        var startedAt: Long = 0L

        /** Remote addresses before there is anywhere to add them. */
        val early = mutableListOf<RemoteCameraMessage.Signal>()

        /** Set once the answer is made; candidates before that wait in [early]. */
        var described = false
    }

    // An entry here is what counts as a session going on; a View for the same peer can outlive it.
    internal val sessions = mutableMapOf<Fingerprint, Session>()

    // change replaces this map whole. Entries are reset but never removed here.
    private val mutableViews = MutableStateFlow<Map<Fingerprint, View>>(emptyMap())

    val views: StateFlow<Map<Fingerprint, View>> = mutableViews.asStateFlow()

    // Declared after sessions and the views map, so both exist before any handler can run. Each
    // callback only launches on scope and hands this viewer to the named function; close cancels
    // these registrations.
    private val registrations = listOf(
        link.handleInBackground(RemoteCameraMessages) { peer, message ->
            scope.launch { receiveRegistration(this@RemoteCameraViewer, peer, message) }
        },
        link.observeSessions(
            object : SessionListener {
                override fun opened(peer: LinkPeer) {
                    scope.launch { listRegistration(this@RemoteCameraViewer, peer) }
                }

                override fun closed(peer: LinkPeer) {
                    scope.launch { closeRegistration(this@RemoteCameraViewer, peer) }
                }
            },
        ),
    )

    /** Whether this peer has cameras at all — a Mac always, others when they offer them. */
    private fun takesPart(peer: LinkPeer): Boolean = peer.isMac || peer.offers("cameras")

    /** Ask every connected cameras peer what it has. */
    fun refresh() {
        scope.launch {
            // Uses the peers connected when the coroutine runs; list then skips peers without
            // cameras.
            link.connected.value.forEach { list(it) }
        }
    }

    internal fun list(peer: LinkPeer) {
        if (!takesPart(peer)) return
        // received stores any Info reply even when no session exists, so a listing works without
        // look.
        link.send(peer.fingerprint, RemoteCameraMessages, RemoteCameraMessage.Listing)
    }

    /** Ask to see [camera], or the default one. Ignored while a session with [to] is going. */
    fun look(to: Fingerprint, video: Boolean, audio: Boolean, camera: String? = null) {
        scope.launch {
            // The check and the insert run in the same launched coroutine, and a second look while
            // an entry exists is dropped.
            if (sessions.containsKey(to)) return@launch
            val session =
                Session(to, RemoteCameraMessage.Start(camera = camera, video = video, audio = audio))
            sessions[to] = session
            // Levels are cleared so a new session does not show samples from the last one.
            change(to) { it.copy(phase = Phase.Opening, levels = emptyList()) }
            // Kept in session.job so that stop during reaching cancels the start.
            session.job = scope.launch { startLook(this@RemoteCameraViewer, session) }
        }
    }

    // Takes a lease, then sends the Start message. Failures other than cancellation turn into a
    // null lease and end the view as "no-path".
    internal suspend fun reachAndStart(session: Session) {
        val lease =
            try {
                reach(session.to)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                log("Cameras: reaching failed: $e")
                null
            }
        // For example, stop called while reach is suspended has already removed the entry, so the
        // new lease is released here and nothing is sent.
        if (sessions[session.to] !== session) {
            lease?.release()
            return
        }
        if (lease == null) {
            ended(session.to, reason = "no-path")
            return
        }
        // Stored before the cameras check so that closeSession below releases it.
        session.lease = lease
        if (!takesPart(lease.peer)) {
            log("Cameras: ${lease.peer.name} has no Cameras")
            closeSession(session.to)
            // Idle rather than Ended, because nothing failed; the peer simply has no cameras.
            change(session.to) { it.copy(phase = Phase.Idle) }
            return
        }
        ask(session)
    }

    // Sends the original Start again; pinResult calls this after a correct PIN.
    private fun ask(session: Session) {
        link.send(session.to, RemoteCameraMessages, session.start)
    }

    fun stop(to: Fingerprint) {
        scope.launch {
            // Stop is sent only for a running session, but the view is reset in any case.
            if (sessions[to] != null) {
                link.send(to, RemoteCameraMessages, RemoteCameraMessage.Stop)
            }
            closeSession(to)
            change(to) { it.copy(phase = Phase.Idle, levels = emptyList()) }
            // Lists the peer again if it is still connected, so info is fresh after the session.
            link.connected.value.firstOrNull { it.fingerprint == to }?.let { list(it) }
        }
    }

    fun update(to: Fingerprint, update: RemoteCameraMessage.Update) {
        scope.launch {
            // Updates without a session are dropped.
            if (sessions[to] != null) {
                link.send(to, RemoteCameraMessages, update)
            }
        }
    }

    /**
     * Turns this viewer's microphone on or off towards [to]. Turning it on
     * needs the phone's permission; without it this does nothing.
     */
    fun talk(to: Fingerprint, on: Boolean) {
        scope.launch {
            val session = sessions[to] ?: return@launch
            // Works only in Live. This snapshot is what change writes back, with talking replaced.
            val state = mutableViews.value[to]?.phase as? Phase.Live ?: return@launch
            // Turning on needs talkAllowed; turning off always goes through.
            if (on && !state.talkAllowed) return@launch
            session.connection?.microphone(on)
            link.send(to, RemoteCameraMessages, RemoteCameraMessage.Talk(on))
            change(to) { it.copy(phase = state.copy(talking = on)) }
        }
    }

    /** Turns the phone's sound on or off here. */
    fun hear(to: Fingerprint, on: Boolean) {
        scope.launch {
            val session = sessions[to] ?: return@launch
            val state = mutableViews.value[to]?.phase as? Phase.Live ?: return@launch
            // Only changes local playback; nothing is sent to the peer.
            session.connection?.speaker(on)
            change(to) { it.copy(phase = state.copy(heard = on)) }
        }
    }

    /** Answer the PIN the phone asked for. */
    fun pin(to: Fingerprint, pin: String, remember: Boolean) {
        scope.launch {
            // Works only in Pin. checking stays true until the next PinAsk or PinResult clears it.
            val state = mutableViews.value[to]?.phase as? Phase.Pin ?: return@launch
            change(to) { it.copy(phase = state.copy(checking = true)) }
            link.send(
                to,
                RemoteCameraMessages,
                RemoteCameraMessage.Pin(RemoteMessage.Pin(pin, remember)),
            )
        }
    }

    fun dismiss(to: Fingerprint) {
        scope.launch {
            // Resets only when no session is going, for example to clear an Ended view.
            if (sessions[to] == null) {
                change(to) { it.copy(phase = Phase.Idle) }
            }
        }
    }

    internal suspend fun received(peer: LinkPeer, message: RemoteCameraMessage) {
        val to = peer.fingerprint
        val session = sessions[to]
        // Info is taken with or without a session; every other handled message needs one for this
        // peer.
        when (message) {
            is RemoteCameraMessage.Info -> change(to) { it.copy(info = message) }
            is RemoteCameraMessage.PinAsk -> {
                if (session == null) return
                val ask = message.ask
                change(to) {
                    // Keeps an existing Pin phase, so the wrong count and triesLeft survive a
                    // repeated ask.
                    val state = it.phase as? Phase.Pin ?: Phase.Pin()
                    // For example, clock 1_000 and waitMs 30_000 give waitUntil 31_000; a null
                    // waitMs clears any earlier wait.
                    val untilMillis = ask.waitMs?.let { wait -> clock() + wait }
                    it.copy(phase = state.copy(waitUntil = untilMillis, waitMs = ask.waitMs, checking = false))
                }
            }
            is RemoteCameraMessage.PinResult -> {
                if (session == null) return
                pinResult(session, message.result)
            }
            is RemoteCameraMessage.State -> {
                if (session == null) return
                state(session, message)
            }
            is RemoteCameraMessage.Signal -> {
                if (session == null) return
                signal(session, message)
            }
            // Messages meant for the camera side.
            else -> Unit
        }
    }

    private fun pinResult(session: Session, result: RemoteMessage.PinResult) {
        val to = session.to
        val state = mutableViews.value[to]?.phase as? Phase.Pin ?: Phase.Pin()
        // state was read before change, so a missing Pin phase starts from Pin() defaults.
        when (result.result) {
            "ok" -> {
                change(to) { it.copy(phase = Phase.Opening) }
                ask(session)
            }
            "locked" ->
                change(to) {
                    // A lockout counts as a wrong try and clears triesLeft. waitUntil is absolute,
                    // just as in PinAsk.
                    val untilMillis = result.waitMs?.let { wait -> clock() + wait }
                    it.copy(
                        phase = state.copy(
                            triesLeft = null,
                            wrong = state.wrong + 1,
                            waitUntil = untilMillis,
                            waitMs = result.waitMs,
                            checking = false,
                        ),
                    )
                }
            else ->
                change(to) {
                    // Any other result counts as wrong. triesLeft comes from the peer, and
                    // nextWaitMs keeps its old value when the peer sends none.
                    it.copy(
                        phase = state.copy(
                            triesLeft = result.triesLeft,
                            nextWaitMs = result.waitMs ?: state.nextWaitMs,
                            wrong = state.wrong + 1,
                            checking = false,
                        ),
                    )
                }
        }
    }

    private fun state(session: Session, message: RemoteCameraMessage.State) {
        val to = session.to
        when (message.phase) {
            "opening" -> change(to) { it.copy(phase = Phase.Opening) }
            "live" -> {
                // Only the first "live" message starts the clock and the level watch.
                if (!session.live) {
                    session.live = true
                    session.startedAt = clock()
                    // Replaces the startLook job, so from here closeSession cancels the level
                    // watch.
                    session.job =
                        scope.launch {
                            watchLevels(session)
                        }
                }
                val was = mutableViews.value[to]?.phase as? Phase.Live
                // talking stays true only when this viewer was talking and the message's talk flag
                // is also true. heard carries over, defaulting to on, and an unknown quality falls
                // back to Internet.
                change(to) {
                    it.copy(
                        phase = Phase.Live(
                            startedAt = session.startedAt,
                            endsAt = message.endsInMs?.let { ms -> clock() + ms },
                            camera = message.camera,
                            video = message.video,
                            audio = message.audio,
                            quality = CameraQuality.fromWire(message.quality) ?: CameraQuality.Internet,
                            talking = was?.talking == true && message.talk,
                            talkAllowed = message.talkAllowed,
                            heard = was?.heard ?: true,
                        ),
                    )
                }
            }
            "ended" -> ended(to, reason = message.reason ?: "failed")
            else -> Unit
        }
    }

    private suspend fun signal(session: Session, message: RemoteCameraMessage.Signal) {
        when (message.kind) {
            "offer" -> {
                // An offer without sdp is ignored.
                val offer = message.sdp ?: return
                answer(session, offer)
            }
            "ice" -> {
                // Candidates marked as coming from the viewer are our own.
                if (message.from == "viewer") return
                // A candidate-less ice message is ignored.
                val candidate = message.candidate ?: return
                val connection = session.connection
                // Candidates that arrive before the answer is made are buffered and added in order
                // by answer.
                if (connection == null || !session.described) session.early += message
                else
                    connection.addCandidate(
                        candidate,
                        message.mid,
                        message.line,
                    )
            }
            else -> Unit
        }
    }

    private suspend fun answer(session: Session, offer: String) {
        // The same offer twice must not open two connections to the same phone.
        if (session.connection != null) return
        // Opens a connection, makes the answer, sends it and then flushes buffered candidates.
        // Because of the identity checks, a session stopped meanwhile never gets an answer sent.
        val to = session.to
        try {
            // Each connection gets fresh ICE servers.
            val connection = media.open(to.value, ice.fresh(), events(session))
            // Replaced or stopped while opening: this connection was never stored, so it is closed
            // here.
            if (sessions[to] !== session) {
                connection.close()
                return
            }
            session.connection = connection
            // Speaker on matches the Live default of heard = true.
            connection.speaker(true)
            val answer = connection.answer(offer)
            // If stopped during answer, closeSession has already closed the connection stored
            // above.
            if (sessions[to] !== session) return
            // From here on, candidates from signal go straight to the connection instead of to
            // early.
            session.described = true
            link.send(to, RemoteCameraMessages, RemoteCameraMessage.Signal(kind = "answer", sdp = answer))
            session.early.forEach {
                val candidate = it.candidate ?: return@forEach
                connection.addCandidate(candidate, it.mid, it.line)
            }
            session.early.clear()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            log("Cameras: answering failed: $e")
            // A failure is reported to the peer and the view only while this session is still
            // current.
            if (sessions[to] === session) {
                link.send(to, RemoteCameraMessages, RemoteCameraMessage.Stop)
                ended(to, reason = "failed")
            }
        }
    }

    private fun events(session: Session) =
        object : MediaEvents {
            override fun candidate(candidate: String, mid: String?, line: Int?) {
                scope.launch { sendCandidate(this@RemoteCameraViewer, session, candidate, mid, line) }
            }

            // Path changes and camera loss are not used on this side.
            override fun path(connected: Boolean) {}

            override fun closed(failed: Boolean) {
                scope.launch { sendClosed(this@RemoteCameraViewer, session, failed) }
            }

            override fun cameraLost() {}
        }

    /** Samples the incoming audio level every [LEVEL_MS] for as long as the session lasts. */
    private suspend fun watchLevels(session: Session) {
        // Ends once closeSession removes or replaces this session, as well as through job
        // cancellation.
        while (sessions[session.to] === session) {
            delay(LEVEL_MS)
            // With no connection yet, it waits for the next tick.
            val connection = session.connection ?: continue
            // A failed stats call counts as an empty sample and gives level 0.
            val sample = runCatching { connection.stats() }.getOrDefault(emptyList())
            val level = MediaStats.audioLevel(sample) ?: 0f
            if (sessions[session.to] !== session) return
            // Keeps the last 32 samples; at one every 200 ms that is about 6.4 seconds.
            change(session.to) { it.copy(levels = (it.levels + level).takeLast(LEVELS)) }
        }
    }

    // Closes first, so the Ended view never has a live session behind it.
    internal fun ended(to: Fingerprint, reason: String) {
        closeSession(to)
        change(to) { it.copy(phase = Phase.Ended(reason), levels = emptyList()) }
    }

    internal fun closeSession(to: Fingerprint) {
        // Removing first makes identity checks elsewhere fail at once; for a peer without a
        // session, nothing happens.
        val session = sessions.remove(to) ?: return
        session.job?.cancel()
        // Errors from close are swallowed so that the lease is still released.
        runCatching {
            session.connection?.close()
        }
        session.lease?.release()
    }

    internal fun change(to: Fingerprint, update: (View) -> View) {
        // A peer without an entry starts from View(), and the whole map is written back as a new
        // value.
        mutableViews.value = mutableViews.value + (to to update(mutableViews.value[to] ?: View()))
    }

    fun close() {
        // Handlers go first so that no new messages start sessions during shutdown.
        registrations.forEach { it.cancel() }
        scope.launch {
            // The keys are copied because closeSession removes entries while iterating.
            sessions.keys.toList().forEach {
                link.send(it, RemoteCameraMessages, RemoteCameraMessage.Stop)
                closeSession(it)
            }
        }
    }

    private companion object {
        /** How many level samples a view keeps. */
        const val LEVELS = 32

        /**
         * Milliseconds between audio level samples in watchLevels.
         */
        const val LEVEL_MS = 200L
    }
}
