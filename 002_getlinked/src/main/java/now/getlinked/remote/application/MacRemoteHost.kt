package now.getlinked.remote.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import now.getlinked.input.domain.InputEvent
import now.getlinked.input.ports.PointerTarget
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.remote.domain.PinCheck
import now.getlinked.remote.domain.RemoteMessage
import now.getlinked.remote.domain.RemoteMessages
import now.getlinked.remote.ports.MacLock
import now.getlinked.remote.ports.MacScreen
import now.getlinked.remote.ports.RemoteAccess
import now.getlinked.remote.ports.RemoteDisplays
import now.getlinked.remote.ports.RemoteIndicator
import now.getlinked.remote.ports.RemoteInjector
import now.getlinked.remote.ports.ScreenSource

/**
 * Lets one linked device at a time see and control this Mac's screen, behind the PIN. The
 * device's pointer and keys arrive as pointer input, which this takes while the session is live.
 */
class MacRemoteHost(
    internal val link: LinkChannel,
    private val access: RemoteAccess,
    private val displays: RemoteDisplays,
    private val source: ScreenSource,
    private val injector: RemoteInjector,
    private val pins: RemotePins,
    private val indicator: RemoteIndicator,
    internal val screen: MacScreen,
    private val lock: MacLock,
    private val scope: CoroutineScope,
    private val clock: () -> Long,
    private val log: (String) -> Unit = {},
    /** Whether the plan includes remote control. */
    private val included: () -> Boolean = { true },
) : PointerTarget {

    internal val mutableSession = MutableStateFlow<LinkPeer?>(null)
    /** The device controlling this Mac, or null. */
    val session: StateFlow<LinkPeer?> = mutableSession.asStateFlow()

    /** Bumps with every capture started, so a late end of an older one is told apart. */
    internal var generation = 0

    private val mutex = Mutex()
    /** The display the session shows, as the system knows it. */
    private var displayId: Int? = null
    private var lastHeard = 0L

    private val registrations = listOf(
        link.handle(RemoteMessages) { peer, message -> scope.launch { received(peer, message) } },
        link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) {
                scope.launch { sendAvailability(this@MacRemoteHost, peer) }
            }

            override fun closed(peer: LinkPeer) {
                scope.launch { dropped(peer) }
            }
        }),
    )

    init {
        scope.launch {
            RememberedPinsFlow(pins.state).distinctUntilChanged().drop(1).collect(AvailabilityCollector(this@MacRemoteHost))
        }
        scope.launch { lock.locked.collect(LockedCollector(this@MacRemoteHost)) }
        scope.launch {
            combine(mutableSession, lock.locked, ::shouldKeepLit).distinctUntilChanged().collectLatest { keepLit(this@MacRemoteHost, it) }
        }
        scope.launch { watch() }
    }

    /** What this device may do here now, for one device. */
    suspend fun availability(peer: LinkPeer): RemoteMessage.Available {
        val reason = refusal(peer)
        return RemoteMessage.Available(reason == null, reason, pins.rememberedFor(peer.fingerprint))
    }

    /** Tells every device again, and ends a session that is no longer allowed. */
    suspend fun tellAvailability() {
        link.connected.value.forEach { sendAvailability(this, it) }
        val peer = mutableSession.value ?: return
        refusal(peer)?.let { end(it) }
    }

    /** Ends the session from this Mac: the indicator's Stop. */
    fun stop() {
        scope.launch { end(RemoteMessages.REASON_USER) }
    }

    /** Ends the session, telling the device why. */
    suspend fun end(reason: String) {
        mutex.withLock { endLocked(reason, tell = true) }
    }

    override fun accepts(peer: Fingerprint): Boolean = mutableSession.value?.fingerprint == peer && displayId != null

    override fun inject(peer: Fingerprint, events: List<InputEvent>) {
        val id = displayId ?: return
        if (mutableSession.value?.fingerprint != peer) return
        lastHeard = clock()
        injector.inject(id, events)
    }

    fun close() = registrations.forEach { it.cancel() }

    private suspend fun received(peer: LinkPeer, message: RemoteMessage) = mutex.withLock {
        if (mutableSession.value?.fingerprint == peer.fingerprint) lastHeard = clock()
        when (message) {
            RemoteMessage.Displays -> if (admit(peer)) {
                send(peer, RemoteMessage.DisplayList(displays.list(peer.fingerprint.value)))
            }
            is RemoteMessage.Start -> if (admit(peer)) start(peer, message)
            RemoteMessage.Stop -> if (mutableSession.value?.fingerprint == peer.fingerprint) {
                endLocked(RemoteMessages.REASON_DEVICE, tell = false)
            }
            RemoteMessage.Keyframe -> if (mutableSession.value?.fingerprint == peer.fingerprint) source.restart()
            is RemoteMessage.Pin -> pin(peer, message)
            RemoteMessage.Forget -> pins.forget(peer.fingerprint)
            else -> Unit
        }
    }

    /** Whether [peer] may go on; when not, it has been told why. */
    private suspend fun admit(peer: LinkPeer): Boolean {
        val reason = refusal(peer)
        if (reason != null) {
            send(peer, RemoteMessage.Stopped(reason))
            return false
        }
        access.missing()?.let {
            send(peer, RemoteMessage.Stopped(RemoteMessages.REASON_PERMISSION, it.wire))
            return false
        }
        if (pins.needed(peer.fingerprint)) {
            val until = pins.lockedUntil(peer.fingerprint)
            send(peer, if (until != null) RemoteMessage.PinAsk(until, (until - clock()).coerceAtLeast(0)) else RemoteMessage.PinAsk())
            return false
        }
        val current = mutableSession.value
        if (current != null && current.fingerprint != peer.fingerprint) {
            send(peer, RemoteMessage.Stopped(RemoteMessages.REASON_BUSY))
            return false
        }
        return true
    }

    private suspend fun pin(peer: LinkPeer, message: RemoteMessage.Pin) {
        send(
            peer,
            when (val check = pins.check(peer.fingerprint, message.pin, message.remember)) {
                PinCheck.Right -> RemoteMessage.PinResult(RemoteMessages.PIN_RIGHT)
                is PinCheck.Wrong -> RemoteMessage.PinResult(RemoteMessages.PIN_WRONG, triesLeft = check.triesLeft, waitMs = check.nextWaitMs)
                is PinCheck.Locked -> RemoteMessage.PinResult(
                    RemoteMessages.PIN_LOCKED,
                    retryAt = check.until,
                    waitMs = (check.until - clock()).coerceAtLeast(0),
                )
            },
        )
    }

    private fun start(peer: LinkPeer, start: RemoteMessage.Start) {
        val id = displays.displayId(start.display)
        if (!RemoteMessages.valid(start) || id == null) {
            send(peer, RemoteMessage.Stopped(RemoteMessages.REASON_FAILED))
            return
        }
        // Another start in the same session switches the display.
        if (mutableSession.value != null) source.stop()
        val mine = ++generation
        val started = source.start(
            display = id,
            maxWidth = start.maxWidth,
            maxHeight = start.maxHeight,
            fps = start.fps,
            bitrateMbps = start.bitrate ?: DEFAULT_MBPS,
            audio = start.audio,
            frames = { frame -> link.sendVideo(peer.fingerprint, ChannelId.remoteVideo, frame) },
            sound = { body -> link.send(peer.fingerprint, ChannelId.remoteAudio, body) },
            ended = { failed -> scope.launch { endIfFailed(this@MacRemoteHost, failed, mine) } },
        )
        if (started == null) {
            log("Remote: the capture of display ${start.display} didn't start")
            endLocked(RemoteMessages.REASON_FAILED, tell = true, to = peer)
            return
        }
        if (mutableSession.value == null) {
            log("Remote: ${peer.name} controls this Mac")
            screen.hold()
            indicator.show(peer, BeginStopAction(this))
        }
        displayId = id
        lastHeard = clock()
        mutableSession.value = peer
        send(peer, RemoteMessage.Started(start.display, started.width, started.height, started.audio))
    }

    private fun endLocked(reason: String, tell: Boolean, to: LinkPeer? = mutableSession.value) {
        if (tell && to != null) send(to, RemoteMessage.Stopped(reason))
        val peer = mutableSession.value ?: return
        log("Remote: ${peer.name} stopped controlling this Mac: $reason")
        generation++
        source.stop()
        injector.releaseAll()
        screen.release()
        indicator.hide()
        displayId = null
        mutableSession.value = null
        pins.ended(peer.fingerprint)
    }

    private suspend fun dropped(peer: LinkPeer) = mutex.withLock {
        pins.dropped(peer.fingerprint)
        if (mutableSession.value?.fingerprint == peer.fingerprint) endLocked(RemoteMessages.REASON_ENDED, tell = false)
    }

    /** A session the device stopped pinging ends. */
    private suspend fun watch() {
        while (true) {
            delay(WATCH_MS)
            if (mutableSession.value != null && clock() - lastHeard > SILENT_MS) end(RemoteMessages.REASON_IDLE)
        }
    }

    private suspend fun refusal(peer: LinkPeer): String? = when {
        !access.macAllowed -> RemoteMessages.REASON_OFF
        !included() -> RemoteMessages.REASON_NOT_INCLUDED
        !access.deviceAllowed(peer) -> RemoteMessages.REASON_DEVICE_OFF
        !pins.hasPin() -> RemoteMessages.REASON_NO_PIN
        else -> null
    }

    private fun send(peer: LinkPeer, message: RemoteMessage) {
        link.send(peer.fingerprint, RemoteMessages, message)
    }

    private companion object {
        const val DEFAULT_MBPS = 8
        const val WATCH_MS = 5_000L
        /** The device pings every 10 s; three missed pings end the session. */
        const val SILENT_MS = 30_000L
    }
}
