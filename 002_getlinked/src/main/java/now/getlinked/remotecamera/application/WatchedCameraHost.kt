package now.getlinked.remotecamera.application

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.PathStats
import now.getlinked.link.domain.RoutePriority
import now.getlinked.link.ports.IceServers
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handleInBackground
import now.getlinked.link.ports.send
import now.getlinked.remote.application.RemotePins
import now.getlinked.remote.domain.PinCheck
import now.getlinked.remote.domain.RemoteMessage
import now.getlinked.remotecamera.domain.CameraQuality
import now.getlinked.remotecamera.domain.RemoteCameraMessage
import now.getlinked.remotecamera.domain.RemoteCameraMessages
import now.getlinked.remotecamera.domain.WatchAccess
import now.getlinked.remotecamera.domain.WatchRecord
import now.getlinked.remotecamera.ports.MediaConnection
import now.getlinked.remotecamera.ports.MediaEngine
import now.getlinked.remotecamera.ports.MediaEvents
import now.getlinked.remotecamera.ports.WatchIndicator
import now.getlinked.remotecamera.ports.WatchedDevice
import now.getlinked.remotecamera.ports.Watching

/**
 * Lets linked viewers watch this device's cameras and microphone, one session
 * at a time.
 */
class WatchedCameraHost(
    private val link: LinkChannel,
    private val device: WatchedDevice,
    private val media: MediaEngine,
    private val indicator: WatchIndicator,
    private val preferences: WatchPreferences,
    internal val pins: RemotePins,
    private val ice: IceServers,
    private val scope: CoroutineScope,
    private val clock: () -> Long,
    private val log: (String) -> Unit = {},
    /**
     * Whether remote viewing is permitted at all. When it is not, every start
     * is refused with "not-included" and no pin is asked for.
     */
    private val allowed: () -> Boolean = { true },
) {
    private val mutableWatched = MutableStateFlow<Watching?>(null)
    /** The one watch in progress on this device, or `null`. For a status surface. */
    val watched: StateFlow<Watching?> = mutableWatched.asStateFlow()

    private val mutableCameraMode = MutableStateFlow(false)
    /** Whether camera mode is on. */
    val cameraMode: StateFlow<Boolean> = mutableCameraMode.asStateFlow()

    // The session currently using this device. At most one.
    internal var session: Session? = null
    // Viewers given a tick mark in camera mode; they attach without the pin.
    internal val cameraViewers = mutableSetOf<Fingerprint>()

    private val registrations = listOf(
        link.handleInBackground(RemoteCameraMessages) { peer, message ->
            scope.launch { ReceivedAction(this@WatchedCameraHost, peer, message).execute() }
        },
        link.observeSessions(object : SessionListener {
            override fun closed(peer: LinkPeer) {
                scope.launch { PinClosedAction(this@WatchedCameraHost, peer).execute() }
            }
        }),
    )

    // drop(1) skips the value present at start, and distinctUntilChanged keeps repeats out, so
    // tick marks are cleared only when a pin is chosen or cleared.
    private val watchingPin = scope.launch {
        PinChangesFlow(pins.state)
            .distinctUntilChanged()
            .drop(1)
            .collect(ViewerClearCollector(this@WatchedCameraHost))
    }

    // drop(1) skips the initial settings, so construction sends nothing.
    private val watchingRules = scope.launch {
        preferences.settings
            .drop(1)
            .collect(RulesCollector(this@WatchedCameraHost))
    }

    // video and audio are what is on now. sentVideo and sentAudio record whether each was ever
    // sent. answered gates the ice candidates. endsAt is null when there is no time limit.
    internal class Session(
        val peer: LinkPeer,
        val startedAt: Long,
        val cameraMode: Boolean,
    ) {
        var camera: String? = null
        var video: Boolean = false
        var audio: Boolean = false
        var talk: Boolean = false
        var quality: CameraQuality = CameraQuality.Internet
        var live: Boolean = false
        var endsAt: Long? = null
        var connection: MediaConnection? = null
        var job: Job? = null
        var answered: Boolean = false
        // Candidates that arrived before the answer.
        val early: MutableList<RemoteCameraMessage.Signal> = mutableListOf()
        var opened: Boolean = false
        var sentVideo: Boolean = false
        var sentAudio: Boolean = false
    }

    /** Ends the current session, if any. The "Stop" on the indicator. */
    fun stop() {
        scope.launch { end("watched") }
    }

    /**
     * Switches camera mode. Every tick mark is dropped. Turning it off ends a
     * camera mode session; an on-demand session is unaffected.
     */
    fun cameraMode(on: Boolean, reason: String = "camera-mode-off") {
        scope.launch {
            // A repeated call with the same value keeps the tick marks.
            if (mutableCameraMode.value == on) return@launch
            mutableCameraMode.value = on
            cameraViewers.clear()
            // Only a camera mode session ends here. An on-demand session that started before
            // camera mode keeps running.
            if (!on && session?.cameraMode == true) end(reason)
            sendInfoToAll()
        }
    }

    /** The linked devices changed. Tick marks for viewers that left are dropped. */
    fun linked(devices: Set<Fingerprint>) {
        scope.launch {
            // retainAll is true only when a tick mark was removed, so nothing is sent otherwise.
            if (cameraViewers.retainAll(devices)) sendInfoToAll()
        }
    }

    /**
     * The set of cameras or the microphone changed. This is re-derived from
     * the host when a request arrives and never cached from presence.
     */
    fun sourcesChanged() {
        scope.launch { sendInfoToAll() }
    }

    /** Removes the registrations and the watchers. Ends the session. */
    fun close() {
        registrations.forEach { it.cancel() }
        watchingRules.cancel()
        watchingPin.cancel()
        // Ending with null still hides the indicator and tells the pins, but records nothing and
        // messages nobody.
        scope.launch { end(null) }
    }

    // region Inbound

    internal suspend fun received(peer: LinkPeer, message: RemoteCameraMessage) {
        // A session belonging to another peer counts as none. Update, Talk and Signal from any
        // other peer are ignored.
        val session = session?.takeIf { it.peer.fingerprint == peer.fingerprint }
        when (message) {
            RemoteCameraMessage.Listing -> send(peer, info(peer))
            is RemoteCameraMessage.Start -> start(peer, message)
            is RemoteCameraMessage.Pin -> pin(peer, message.pin)
            RemoteCameraMessage.Forget -> pins.forget(peer.fingerprint)
            // A Stop from a peer with no session still tells the pins that peer has ended.
            RemoteCameraMessage.Stop -> if (session != null) end("viewer") else pins.ended(peer.fingerprint)
            is RemoteCameraMessage.Update -> session?.let { update(it, message) }
            is RemoteCameraMessage.Talk -> session?.let { talk(it, message.on) }
            is RemoteCameraMessage.Signal -> session?.let { signal(it, message) }
            else -> {}
        }
    }

    private fun info(peer: LinkPeer): RemoteCameraMessage.Info {
        val rules = preferences.settings.value
        val mode = mutableCameraMode.value
        // Nothing is listed while access is off and camera mode is off.
        if (rules.access == WatchAccess.Nobody && !mode) return RemoteCameraMessage.Info("nobody")
        val sources = device.sources()
        return RemoteCameraMessage.Info(
            access = if (rules.access == WatchAccess.Nobody) "nobody" else "pin",
            cameras = sources.cameras,
            microphone = sources.microphone,
            cameraBlocked = sources.cameraBlocked,
            micBlocked = sources.micBlocked,
            busy = session != null || sources.busy,
            // Whether remote speaker use is enabled. The requester shows the
            // speaker control only when this is set.
            talk = rules.talk,
            cameraMode = mode,
            // Only meaningful when camera mode is on.
            pinKnown = mode && cameraViewers.contains(peer.fingerprint),
        )
    }

    internal fun sendInfoToAll() = link.connected.value
        // Macs, or peers that offer cameras.
        .filter { it.isMac || it.offers("cameras") }
        .forEach { send(it, info(it)) }

    /** Why [start] would be refused, if it would, or `null`. */
    private suspend fun refusal(peer: LinkPeer, start: RemoteCameraMessage.Start): String? {
        val rules = preferences.settings.value
        // Not permitted here at all: no pin is asked for and nothing is offered.
        if (!allowed()) return "not-included"
        // Camera mode lets peers in even while access is off.
        if (!mutableCameraMode.value && rules.access == WatchAccess.Nobody) return "off"
        if (!pins.hasPin()) return "no-pin"
        val sources = device.sources()
        if (session != null || sources.busy) return "busy"
        if (start.video) {
            // A blocked camera's own reason wins over "camera-off".
            val refused = sources.cameraBlocked ?: if (sources.cameras.isEmpty()) {
                "camera-off"
            } else {
                null
            }
            if (refused != null) return refused
        }
        if (start.audio) {
            val refused = sources.micBlocked ?: if (!sources.microphone) "mic-off" else null
            if (refused != null) return refused
        }
        if (!start.video && !start.audio) return "failed"
        // A camera that is not there is one that has gone since the list was read.
        if (start.camera != null && sources.cameras.none { it.id == start.camera }) {
            return "failed"
        }
        // With Internet use allowed, the route is not even looked up.
        if (rules.overInternet) return null
        // Without Internet use only a local path is accepted.
        return if (local(route(peer))) null else "internet-off"
    }

    private suspend fun route(peer: LinkPeer): LinkRoute = try {
        link.pathStats(peer.fingerprint)?.route ?: LinkRoute.Unknown
    } catch (error: CancellationException) {
        // Rethrown so that cancellation is not turned into an Unknown route.
        throw error
    } catch (error: Exception) {
        // A routing failure is not a permission. Unknown stays a refusal.
        LinkRoute.Unknown
    }

    private fun local(route: LinkRoute) = RoutePriority.isLocal(route)

    private suspend fun start(peer: LinkPeer, start: RemoteCameraMessage.Start) {
        val refusal = refusal(peer, start)
        if (refusal != null) {
            log("Cameras: ${peer.name} refused: $refusal")
            send(peer, RemoteCameraMessage.State("ended", refusal))
            return
        }

        // A viewer marked by a tick attaches without entering the pin again.
        val trusted = mutableCameraMode.value && peer.fingerprint in cameraViewers
        if (!trusted && pins.needed(peer.fingerprint)) {
            send(peer, pinAsk(peer))
            return
        }
        // The checks in refusal and pins.needed can suspend, so another viewer may have taken the
        // device in between. This second busy check covers that.
        if (session != null) {
            // Raced against another viewer that just started.
            send(peer, RemoteCameraMessage.State("ended", "busy"))
            return
        }

        // The first successful authorization is also the tick mark.
        if (mutableCameraMode.value && cameraViewers.add(peer.fingerprint)) send(peer, info(peer))

        val current = Session(
            peer = peer,
            startedAt = clock(),
            cameraMode = mutableCameraMode.value,
        ).also {
            // Without a requested camera the first listed one is used. With no cameras this stays
            // null.
            it.camera = start.camera ?: device.sources().cameras.firstOrNull()?.id
            it.video = start.video
            it.audio = start.audio
            // In camera mode there is no time limit; otherwise ten minutes.
            it.endsAt = if (it.cameraMode) null else clock() + 600_000L
        }
        // The session is set before opening is launched, so any start that arrives meanwhile is
        // refused as busy.
        session = current
        sendState(current)

        // Opening runs on its own and reports its own failures to the viewer.
        current.job = scope.launch { open(current) }
    }

    /** Asks the viewer for the pin, with the lock if there is one. */
    private suspend fun pinAsk(peer: LinkPeer): RemoteCameraMessage.PinAsk {
        val until = pins.lockedUntil(peer.fingerprint)
        return RemoteCameraMessage.PinAsk(
            if (until != null) {
                // Wait in ms, floored at zero. For example, until 10 000 at clock 12 000 gives 0,
                // not -2000.
                RemoteMessage.PinAsk(until, (until - clock()).coerceAtLeast(0))
            } else {
                RemoteMessage.PinAsk()
            },
        )
    }

    private suspend fun pin(peer: LinkPeer, message: RemoteMessage.Pin) {
        // Runs before the pin is checked, so no attempt is counted while access is off.
        if (
            preferences.settings.value.access == WatchAccess.Nobody &&
            !mutableCameraMode.value
        ) {
            // Access was turned off since the pin was asked for; nothing is checked.
            send(peer, RemoteCameraMessage.State("ended", "off"))
            return
        }

        val result = pins.check(peer.fingerprint, message.pin, message.remember)
        send(
            peer,
            RemoteCameraMessage.PinResult(
                when (result) {
                    PinCheck.Right -> RemoteMessage.PinResult("ok")
                    is PinCheck.Wrong -> RemoteMessage.PinResult(
                        "wrong",
                        triesLeft = result.triesLeft,
                        waitMs = result.nextWaitMs,
                    )
                    is PinCheck.Locked -> RemoteMessage.PinResult(
                        "locked",
                        retryAt = result.until,
                        waitMs = (result.until - clock()).coerceAtLeast(0),
                    )
                },
            ),
        )
    }

    private suspend fun open(current: Session) {
        val shown = try {
            indicator.show(watching(current)) { stop() }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            log("Cameras: the indicator failed: $error")
            false
        }
        // The indicator call suspends, so the session may have ended or been replaced meanwhile.
        // Identity, not fingerprint, is compared, so a newer session from the same viewer is not
        // mistaken for this one.
        if (session !== current) return
        if (!shown) {
            // No visible indicator means no remote viewing.
            end("not-shown")
            return
        }

        // Published only now that there is an indicator to go with it.
        mutableWatched.value = watching(current)

        val rules = preferences.settings.value
        // No chime in camera mode.
        if (rules.chime && !current.cameraMode) indicator.chime()

        try {
            val route = route(current.peer)
            // Relay servers are fetched only when Internet use is allowed.
            val servers = if (rules.overInternet) ice.fresh() else emptyList()
            // A session ended while fetching opens no call.
            if (session !== current) return
            // The route decides the first quality.
            current.quality = CameraQuality.of(route)

            // The events are bound to this session, so callbacks from an older connection are
            // ignored.
            val connection = media.open(current.peer.fingerprint.value, servers, events(current))
            current.connection = connection
            // Set only once the media connection exists. A session that fails before this point is
            // not recorded when it ends.
            current.opened = true

            // The sources are attached before the offer is made, so the offer already carries
            // them.
            sendSources(current, connection)

            val offer = connection.offer()
            // The offer is dropped if the session ended while it was being made.
            if (session === current) send(current.peer, RemoteCameraMessage.Signal("offer", offer))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            log("Cameras: opening failed: $error")
            // Ends only if this session is still current, so a newer session is never ended by an
            // old failure.
            if (session === current) end("failed")
            return
        }

        // Watches the path and the time limit while the session lasts.
        scope.launch { watchPath(current) }
        // The connect timeout. If the media does not come on within 30 seconds,
        // the session ends.
        scope.launch { waitForPath(current) }
    }

    /**
     * Opens the sources the viewer asked for. At [CameraQuality.Audio] no
     * camera is sent.
     */
    private fun sendSources(current: Session, connection: MediaConnection) {
        // At Audio quality video stays requested but no camera is sent. A better route later can
        // turn the camera on in watchPath.
        if (current.video && current.quality != CameraQuality.Audio) {
            if (connection.camera(current.camera, current.quality)) {
                current.sentVideo = true
            } else {
                // The camera could not be opened, but the microphone may still be usable.
                current.video = false
            }
        }

        if (current.audio) {
            // A microphone that will not open clears audio instead of failing the call.
            if (connection.microphone(true)) current.sentAudio = true else current.audio = false
        }
    }

    private suspend fun waitForPath(current: Session) {
        // live is set by the media path callback. Once it is true, this timeout does nothing.
        delay(30_000L)
        if (session === current && !current.live) end("no-path")
    }

    /**
     * Keeps the route watched for as long as the call stays up. The quality
     * follows it. When the 10-minute time limit is reached the session ends by
     * itself. Camera mode has no limit.
     */
    private suspend fun watchPath(current: Session) {
        while (session === current) {
            delay(PATH_MS)
            if (session !== current) break

            val endsAt = current.endsAt
            // endsAt is null in camera mode, so only regular sessions end here. Because samples
            // are PATH_MS apart, the end comes up to 5 s after endsAt, for example at 605 000 ms
            // on a 600 000 ms limit.
            if (endsAt != null && clock() >= endsAt) {
                end("time")
                break
            }

            val connection = current.connection ?: continue
            // A failed stats read becomes an empty list instead of ending the loop.
            val stats = runCatching { connection.stats() }.getOrDefault(emptyList())
            // The session can end while this sample was being taken.
            if (session !== current) break
            val sample = PathStats.from(stats) ?: continue
            val route = sample.route
            // An Unknown route does not end a running session, although refusal treats Unknown as
            // not local.
            if (!preferences.settings.value.overInternet && !local(route) && route != LinkRoute.Unknown) {
                // The Internet switch came off while watching over a non-local path.
                end("internet-off")
                break
            }

            val quality = CameraQuality.of(route, sample.sendRoomBps)
            if (quality == current.quality) continue

            // Replaces the camera profile in the same media peer. The call does
            // not go down and back.
            current.quality = quality
            if (current.video) {
                // At Audio the camera is turned off with (null, null). A better quality later
                // turns it back on with the chosen camera.
                val sent = connection.camera(
                    if (quality != CameraQuality.Audio) current.camera else null,
                    if (quality != CameraQuality.Audio) quality else null,
                )
                if (sent && quality != CameraQuality.Audio) current.sentVideo = true
            }
            // State is sent only when the quality actually changed.
            sendState(current)
        }
    }

    private fun events(current: Session) = object : MediaEvents {
        override fun candidate(candidate: String, mid: String?, line: Int?) {
            scope.launch { CandidateAction(this@WatchedCameraHost, current, candidate, mid, line).execute() }
        }

        override fun path(connected: Boolean) {
            scope.launch { PathAction(this@WatchedCameraHost, current, connected).execute() }
        }

        override fun closed(failed: Boolean) {
            scope.launch { ClosedSessionAction(this@WatchedCameraHost, current, failed).execute() }
        }

        override fun cameraLost() {
            scope.launch { CameraLostAction(this@WatchedCameraHost, current).execute() }
        }
    }

    private suspend fun signal(
        current: Session,
        signal: RemoteCameraMessage.Signal,
    ) {
        // Signals that arrive before the media connection exists are dropped.
        val connection = current.connection ?: return
        when (signal.kind) {
            "answer" -> {
                val sdp = signal.sdp ?: return
                try {
                    connection.accept(sdp)
                    current.answered = true
                    // Candidates arriving before the answer wait for the remote
                    // description.
                    current.early.forEach {
                        it.candidate?.let { c -> connection.addCandidate(c, it.mid, it.line) }
                    }
                    current.early.clear()
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    // A malformed answer is a failed session, not a crashed one.
                    log("Cameras: the answer failed: $error")
                    if (session === current) end("failed")
                }
            }
            "ice" -> {
                // The host's own candidates are sent with from "watched". This drops any that come
                // back.
                if (signal.from == "watched") return
                // Held until the answer arrives.
                if (!current.answered) current.early.add(signal) else signal.candidate?.let { connection.addCandidate(it, signal.mid, signal.line) }
            }
        }
    }

    /**
     * Turns sources off and back on without ending the call. With neither
     * source left the session ends. A microphone that could not start leaves
     * the call up without audio.
     */
    private fun update(current: Session, update: RemoteCameraMessage.Update) {
        // Before the connection exists the whole update is dropped, keepGoing included. keepGoing
        // sets the limit to now plus ten minutes rather than adding ten, so 4 minutes left becomes
        // 10.
        val connection = current.connection ?: return

        // In camera mode the time limit is ignored, so there is nothing to refresh.
        // Regular sessions get ten more minutes.
        if (update.keepGoing && !current.cameraMode) current.endsAt = clock() + 600_000L

        // Checked against a fresh look at the device. An unknown camera is ignored.
        val sources = device.sources()
        val camera = update.camera?.takeIf { chosen -> sources.cameras.any { it.id == chosen } }
        if (camera != null) current.camera = camera

        // Video stays off when the camera is blocked or the quality is Audio, even if the viewer
        // asked for it.
        update.video?.let { wanted ->
            current.video = wanted &&
                sources.cameraBlocked == null &&
                current.quality != CameraQuality.Audio
            // The quality follows the current route.
            if (current.video) {
                current.video = connection.camera(current.camera, current.quality)
            } else {
                connection.camera(null, null)
            }
            // sentVideo only ever turns on. It tells the record whether video was sent at any
            // point, not whether it is on now.
            current.sentVideo = current.sentVideo || current.video
        }
        // A new camera while streaming takes effect at once.
        if (update.video == null && camera != null && current.video) {
            connection.camera(camera, current.quality)
        }
        update.audio?.let { wanted ->
            current.audio = if (wanted && sources.micBlocked == null) {
                connection.microphone(true)
            } else {
                connection.microphone(false)
                false
            }
            current.sentAudio = current.sentAudio || current.audio
        }

        // Turning both sources off is treated as the viewer stopping.
        if (!current.video && !current.audio) {
            end("viewer")
            return
        }
        show(current)
        sendState(current)
    }

    // endregion

    // region Speaker

    /**
     * Enables or disables speaker use mid-session.
     *
     * The speaker may be on only when the host's Talk switch is on at the moment
     * of the command. Anything else (including a request for off) forces the
     * speaker off. The indicator and the link state always carry the value the
     * call is actually running with.
     */
    internal fun talk(current: Session, on: Boolean) {
        // Example: on = true with Talk off gives false, so the speaker is forced off.
        val wanted = on && preferences.settings.value.talk
        if (wanted == current.talk) {
            // Nothing changed; the viewer still gets the value in force.
            sendState(current)
            return
        }
        current.talk = wanted
        // Whatever is playing now must not keep arriving after this.
        current.connection?.speaker(wanted)
        show(current)
        sendState(current)
    }

    // endregion

    // region Stopping

    internal fun show(current: Session) {
        val watching = watching(current)
        mutableWatched.value = watching
        indicator.update(watching)
    }

    // The camera name is read from the device each time, so a camera that went away shows as null.
    private fun watching(current: Session): Watching = Watching(
        viewer = current.peer.name,
        // Only a camera that is still connected can be named.
        camera = current.camera?.let { id -> device.sources().cameras.firstOrNull { it.id == id }?.name },
        video = current.video,
        audio = current.audio,
        talking = current.talk,
        cameraMode = current.cameraMode,
    )

    // Clearing the session before anything else makes every identity check in the watchers, media
    // callbacks and the connect timeout see a different session, so they stop. With no session the
    // call returns at once, so a second end does nothing.
    internal fun end(reason: String?) {
        val current = session ?: return
        session = null
        // Cancels opening if it is still running.
        current.job?.cancel()
        // A failure to close still ends the session.
        runCatching { current.connection?.close() }

        indicator.hide()
        mutableWatched.value = null

        // A dropped link is told apart from an ended session.
        if (reason == "link") pins.dropped(current.peer.fingerprint) else pins.ended(current.peer.fingerprint)
        // Closing the host tells nobody.
        if (reason == null) return
        // A session that never opened is not recorded.
        if (current.opened) {
            // reason is not null here, because closing the host returned above.
            preferences.record(
                WatchRecord(
                    viewer = current.peer.name,
                    startedAt = current.startedAt,
                    endedAt = clock(),
                    video = current.sentVideo,
                    audio = current.sentAudio,
                    reason = reason,
                    cameraMode = current.cameraMode,
                ),
            )
        }

        // The viewer has to be told now.
        send(current.peer, RemoteCameraMessage.State("ended", reason))
        // Everyone learns that the device is free again.
        sendInfoToAll()
    }

    internal fun sendState(current: Session) {
        val rules = preferences.settings.value
        send(
            current.peer,
            RemoteCameraMessage.State(
                phase = if (current.live) "live" else "opening",
                camera = current.camera,
                video = current.video,
                audio = current.audio,
                // The route decides the video quality.
                quality = current.quality.wire,
                endsInMs = current.endsAt?.let { (it - clock()).coerceAtLeast(0) },
                talk = current.talk,
                // So the viewer shows the speaker control only when use is enabled.
                talkAllowed = rules.talk,
            ),
        )
    }

    // endregion

    // region Plumbing

    internal fun send(peer: LinkPeer, message: RemoteCameraMessage) {
        link.send(peer.fingerprint, RemoteCameraMessages, message)
    }

    // With the ten-minute limit, PATH_MS also bounds how late a session can end after its time.
    private companion object {
        // How often the path is sampled.
        const val PATH_MS = 5000L
    }

    // endregion
}
