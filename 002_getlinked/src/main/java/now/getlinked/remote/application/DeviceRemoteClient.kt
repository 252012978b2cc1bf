package now.getlinked.remote.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.access.domain.MacPermission
import now.getlinked.input.domain.InputEvent
import now.getlinked.input.domain.InputLines
import now.getlinked.input.domain.RelativePointer
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.RoutePriority
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.remote.domain.BackgroundGrace
import now.getlinked.remote.domain.RemoteDisplay
import now.getlinked.remote.domain.RemoteMessage
import now.getlinked.remote.domain.RemoteMessages
import now.getlinked.remote.ports.RemoteAudioSink
import now.getlinked.remote.ports.RemoteVideoSink
import now.getlinked.screen.domain.LivePicture
import now.getlinked.screen.domain.PictureChoice
import now.getlinked.screen.domain.PictureQuality
import now.getlinked.screen.domain.PictureRoute
import now.getlinked.screen.domain.ScreenMessage
import now.getlinked.screen.domain.ScreenQuality
import now.getlinked.sessionwindow.application.SessionWindows

/**
 * Your phone showing the screen of one of your Macs, streamed over an already-open Link session,
 * until you end it.
 *
 * It asks the Mac for its displays, answers its PIN request, starts and stops the stream, and ends
 * a session that was left in the background too long or from which the Mac went silent.
 */
class DeviceRemoteClient(
    private val link: LinkChannel,
    private val video: RemoteVideoSink,
    private val audio: RemoteAudioSink? = null,
    /** This device's screen size in pixels, to pick the viewing preset. */
    private val screen: () -> Pair<Int, Int>,
    private val log: (String) -> Unit = {},
    /** How long a session keeps running after you leave the app. */
    backgroundGraceMs: () -> Long = { 5 * 60_000L },
    /** The route of the session, to pick a preset that fits the link. */
    private val route: (Fingerprint) -> LinkRoute? = { null },
    /** Your saved picture preference. */
    private val quality: () -> PictureQuality = { PictureQuality() },
    /** The time in milliseconds. */
    private val clock: () -> Long,
) {
    sealed interface State {
        /** No session. */
        data object Idle : State
        /**
         * This waits for the display list, then for Started.
         */
        data class Connecting(val mac: Fingerprint) : State
        /** The Mac asks for its PIN before showing anything. [lockedUntil] is when you may try again. */
        data class Pin(
            val mac: Fingerprint,
            val triesLeft: Int? = null,
            val nextWaitMs: Long? = null,
            val lockedUntil: Long? = null,
            val checking: Boolean = false,
            val wrong: Int = 0,
        ) : State
        /** The Mac listed its displays. */
        data class Choosing(val mac: Fingerprint, val displays: List<RemoteDisplay>) : State
        /**
         * width and height are the pixel size from Started. The display's point size is used for
         * pointer moves.
         */
        data class Showing(
            val mac: Fingerprint,
            val display: RemoteDisplay,
            val width: Int,
            val height: Int,
            val locked: Boolean = false,
            /** Whether the Mac sends audio with the picture. */
            val sound: Boolean = false,
            /**
             * Where the pointer is on the Mac's display. It moves here as you move it, so it does
             * not lag behind the round trip; the Mac's own reports only count when you have not
             * moved it lately.
             */
            val cursor: Pair<Float, Float>? = null,
            /**
             * The Link dropped and we are waiting for it to come back. The last frame stays in the
             * view, for up to [RECONNECT_MS].
             */
            val reconnecting: Boolean = false,
        ) : State
        /**
         * The reason is "failed" when the session ended here, or else the Mac's own reason.
         */
        data class Stopped(
            val mac: Fingerprint,
            val reason: String,
            /** A permission to grant on the Mac, when that is why it stopped. */
            val permission: MacPermission? = null,
        ) : State
    }

    private val mutableState = MutableStateFlow<State>(State.Idle)
    val state: StateFlow<State> = mutableState.asStateFlow()

    /** Macs around us that say they can show their screen. */
    private val mutableAvailable = MutableStateFlow<Set<Fingerprint>>(emptySet())
    val available: StateFlow<Set<Fingerprint>> = mutableAvailable.asStateFlow()

    /**
     * Macs that remember this device's PIN, and until when.
     * In memory only: the lasting memory belongs to the Mac.
     */
    private val mutableRemembered = MutableStateFlow<Map<Fingerprint, Long>>(emptyMap())
    val remembered: StateFlow<Map<Fingerprint, Long>> = mutableRemembered.asStateFlow()

    /** The Mac's displays, for the pickers to show them as well. */
    private val mutableDisplays = MutableStateFlow<List<RemoteDisplay>>(emptyList())
    val macDisplays: StateFlow<List<RemoteDisplay>> = mutableDisplays.asStateFlow()

    /**
     * The background grace: a session left in the background runs until
     * this runs out. [tick] ends the session at that point.
     */
    private val grace = BackgroundGrace(backgroundGraceMs)
    private val mutableEndsAt = MutableStateFlow<Long?>(null)
    /** When the background grace ends the session, to show it as a countdown. */
    val endsAt: StateFlow<Long?> = mutableEndsAt.asStateFlow()

    /** When the Link dropped while showing. */
    private var reconnectingSince = 0L

    /** When the Mac last sent us anything. */
    private var lastHeard = 0L

    /** When we last pinged the Mac while showing. */
    private var lastAlive = 0L

    /** Do you want the audio with you? [choose] asks for it. */
    private var wantsSound = false

    /** Asks for a picture smaller than this screen. */
    private var smallWindow = false

    /** The picture choice made during this session, over the saved one. */
    private var pictureChoice: PictureChoice? = null

    /** The picture settings in use for the session. */
    private val mutablePicture = MutableStateFlow<LivePicture?>(null)
    val picture: StateFlow<LivePicture?> = mutablePicture.asStateFlow()

    private var displays: List<RemoteDisplay>
        get() = mutableDisplays.value
        set(value) { mutableDisplays.value = value }

    /** Forgets the remembered PIN here and asks the Mac to forget it too. */
    fun forget(mac: Fingerprint) {
        mutableRemembered.value = mutableRemembered.value - mac
        link.send(mac, RemoteMessages, RemoteMessage.Forget)
    }
    /** The Mac last shown, so releases still reach it after the picture is gone. */
    private var lastShown: Fingerprint? = null

    /** When you last moved the pointer here; the Mac's reports wait [ECHO_QUIET_MS] after it. */
    private var movedAt = Long.MIN_VALUE / 2

    // Kept so that close() can cancel them.
    private val registrations: List<LinkRegistration> = listOf(
        link.handle(RemoteMessages) { peer, message -> received(peer, message) },
        link.handle(ChannelId.remoteVideo) { peer, body ->
            val showing = showing()
            // Frames from any other Mac are dropped, and a frame counts as hearing from the Mac.
            if (showing?.mac == peer.fingerprint) {
                lastHeard = clock()
                video.video(body)
                // A frame means the Mac is back.
                if (showing.reconnecting) {
                    mutableState.value = showing.copy(reconnecting = false)
                }
            }
        },
        link.handle(ChannelId.remoteAudio) { peer, body ->
            if (showing()?.mac == peer.fingerprint) audio?.audio(body)
        },
        link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) {
                val showing = showing()
                // The Link came back during a drop, so the displays are asked for again, and
                // listed() restarts the same display. lastHeard is reset so the silence check
                // counts from the reopening.
                if (showing?.reconnecting == true && showing.mac == peer.fingerprint) {
                    lastHeard = clock()
                    link.send(peer.fingerprint, RemoteMessages, RemoteMessage.Displays)
                }
            }

            override fun closed(peer: LinkPeer) {
                val showing = showing()
                when {
                    // The Link dropped while showing: keep the last frame and wait for it to come
                    // back. One notice per drop.
                    showing != null && showing.mac == peer.fingerprint ->
                        if (!showing.reconnecting) {
                            log("Remote screen: the Link to ${peer.name} closed: reconnecting")
                            // Sound is off until a new Started brings an audio format back.
                            audio?.stopped()
                            reconnectingSince = clock()
                            mutableState.value = showing.copy(reconnecting = true, sound = false)
                        }

                    // This covers Connecting, Pin and Choosing for this Mac, which end as
                    // "failed". A Stopped state is left alone so its reason and permission stay. A
                    // Showing for this Mac never gets here: the first branch takes it even when it
                    // is already reconnecting, and then does nothing.
                    mutableState.value.macOf == peer.fingerprint &&
                            mutableState.value !is State.Stopped -> {
                        log("Remote screen: the Link to ${peer.name} closed")
                        video.stopped()
                        audio?.stopped()
                        mutableState.value = State.Stopped(peer.fingerprint, "failed")
                    }

                    else -> Unit
                }
                // This runs in every state, even when no session is with this Mac.
                mutableAvailable.value = mutableAvailable.value - peer.fingerprint
                // A Mac that just left is neither available nor remembered here.
                mutableRemembered.value = mutableRemembered.value - peer.fingerprint
            }
        }),
    )

    /** Opens a session with [mac]: asks it for its displays. */
    fun open(mac: Fingerprint) {
        // Old displays are cleared so a late list is not mixed with this session.
        displays = emptyList()
        // Each session starts from the saved picture choice.
        pictureChoice = null
        mutablePicture.value = null
        // The silence timer counts from the display request.
        lastHeard = clock()
        mutableState.value = State.Connecting(mac)
        link.send(mac, RemoteMessages, RemoteMessage.Displays)
    }

    /**
     * Sends the PIN to the Mac, unless one is being checked or you are locked out.
     * [remember] asks the Mac to remember it.
     */
    fun unlock(pin: String, remember: Boolean) {
        val asking = mutableState.value as? State.Pin ?: return
        // checking blocks a second send until a PinResult arrives. A lockedUntil that is null or
        // already passed lets the PIN through.
        if (asking.checking || asking.lockedUntil?.let { clock() < it } == true) return
        mutableState.value = asking.copy(checking = true)
        link.send(asking.mac, RemoteMessages, RemoteMessage.Pin(pin, remember))
    }

    /** Clears a lockout whose time is up. */
    fun waited() {
        val pin = mutableState.value as? State.Pin ?: return
        pin.lockedUntil?.takeIf { clock() >= it }?.let {
            mutableState.value = pin.copy(lockedUntil = null, triesLeft = null)
        }
    }

    // The audio format only comes with Started, so a change of sound restarts the stream.
    fun sound(on: Boolean) {
        // Repeating the current value does not restart the stream.
        if (wantsSound == on) return
        wantsSound = on
        showing()?.let { showing ->
            audio?.stopped()
            // Sound stays off until Started reports a format again.
            mutableState.value = showing.copy(sound = false)
            choose(showing.display.index)
        }
    }

    fun small(on: Boolean) {
        // Repeating the current value does not restart the stream.
        if (smallWindow == on) return
        smallWindow = on
        showing()?.let { choose(it.display.index) }
    }

    fun choose(display: Int) {
        val mac = mutableState.value.macOf ?: return
        val picture = livePicture(mac).also { mutablePicture.value = it }
        val viewing = picture.asked
        // With a chosen size, width and height are both set to maxSize. For example, a maxSize of
        // 1920 is sent as 1920 by 1920.
        val (width, height) = when {
            smallWindow -> SessionWindows.smaller(screen())
            // Without a chosen size, ask for this screen's size.
            picture.choice.size.px == null -> screen()
            else -> viewing.maxSize.let { it to it }
        }
        link.send(
            mac, RemoteMessages, RemoteMessage.Start(
                display = display,
                maxWidth = width,
                maxHeight = height,
                fps = viewing.fps,
                audio = wantsSound,
                // A bitrate only when one was chosen or the session is relayed.
                bitrate = viewing.bitrate.takeIf {
                    // Otherwise the bitrate is null.
                    picture.choice.mbps != null || picture.route == LinkRoute.Relayed
                },
            ),
        )
    }

    /** Changes the picture mid-session by restarting the stream. */
    fun choosePicture(choice: PictureChoice?) {
        pictureChoice = choice
        // The choice is stored even when nothing is showing. open() and stop() clear it.
        choose((showing() ?: return).display.index)
    }

    /** The saved preference changed in the settings: rebuild the picture settings shown. */
    fun settingChanged() {
        val showing = showing() ?: return
        // This only rebuilds while showing. Otherwise the next choose() builds it.
        mutablePicture.value = livePicture(showing.mac)
    }

    private fun auto(route: LinkRoute?): ScreenMessage.Start {
        // Never more pixels than this screen has.
        val (width, height) = screen()
        // More over the local network than through the relay.
        val mbps = if (RoutePriority.isLocal(route)) 12 else 3
        return ScreenMessage.Start(
            maxSize = maxOf(width, height),
            bitrate = mbps * 1_000_000,
            fps = FPS,
        )
    }

    /** The picture settings for a session with [mac]: its route, the saved choice and what it leads to. */
    private fun livePicture(mac: Fingerprint): LivePicture {
        val route = route(mac)
        // The saved choice depends on the route, so a relayed session can use a different preset
        // from a local one.
        val choice = quality().choiceFor(PictureRoute.of(route))
        // The choice made during this session comes over the saved one.
        val chosen = pictureChoice ?: choice
        val asked = auto(route)
        val picture = ScreenQuality.chosen(asked, chosen, route)
        return LivePicture(route, chosen, choice, asked, picture)
    }

    fun input(events: List<InputEvent>) {
        if (events.isEmpty()) return
        // Releases go only to the Mac last shown. Before any picture has been shown they are
        // dropped.
        val showing = showing() ?: run {
            // Nothing is showing: still send the releases, so nothing stays held on the Mac.
            val release = events.filterIsInstance<InputEvent.Release>()
            lastShown?.let { mac ->
                if (release.isNotEmpty()) link.send(mac, ChannelId.pointerInput, InputLines.encode(release))
            }
            return
        }
        // This is updated on every send while showing, so releases after a stop reach this Mac.
        lastShown = showing.mac
        link.send(showing.mac, ChannelId.pointerInput, InputLines.encode(events))
        moveCursor(showing, events)
    }

    /** Moves the pointer here at once, without waiting for the Mac's report. */
    private fun moveCursor(showing: State.Showing, events: List<InputEvent>) {
        // There is no local pointer until the Mac reports one, so before that nothing moves here
        // and movedAt is not set.
        val local = showing.cursor ?: return
        val next = RelativePointer.follow(local, events, showing.display.pointWidth, showing.display.pointHeight)
        // Only real moves hold back the Mac's reports, not clicks.
        if (events.any { it is InputEvent.Move || it is InputEvent.Place }) movedAt = clock()
        if (next != local) mutableState.value = showing.copy(cursor = next)
    }

    fun keyframe() {
        val showing = showing() ?: return
        link.send(showing.mac, RemoteMessages, RemoteMessage.Keyframe)
    }

    /**
     * The session's clock, called regularly. It ends a session:
     *
     *  - left in the background past its grace;
     *  - whose Link didn't come back within [RECONNECT_MS];
     *  - from which the Mac sent nothing for [SILENT_MS].
     *
     * While showing, it pings the Mac every [ALIVE_MS].
     */
    fun tick() {
        val current = mutableState.value
        // This runs before the Idle return, so a countdown is also cleared once the session has
        // ended.
        refreshEndsAt()
        val mac = current.macOf ?: return
        // The grace is checked before the reconnect and silence checks, so a session left in the
        // background too long ends with stop(): it goes to Idle and sends Stop, rather than ending
        // in Stopped as "failed".
        if (isLive(current) && grace.expired(clock())) {
            // When leftAt is null, this gives 0 seconds.
            val seconds = (clock() - (grace.leftAt ?: clock())) / 1000
            log("Remote screen: left in the background for $seconds s: ending it")
            // Stop also clears the countdown.
            stop()
            return
        }
        if (current is State.Showing && current.reconnecting) {
            // The last frame stays up while we wait.
            if (clock() - reconnectingSince < RECONNECT_MS) return
            log("Remote screen: the Mac didn't come back in 30 s")
            video.stopped()
            mutableState.value = State.Stopped(mac, "failed")
            return
        }
        // A PIN prompt waiting on you never times out; it only does while a PIN is being checked.
        // A reconnecting Showing never reaches this point, because the branch above returns first.
        if (waitsOnMac(current) && clock() - lastHeard >= SILENT_MS) {
            log("Remote screen: nothing from the Mac for 25 s: ending it")
            video.stopped()
            audio?.stopped()
            mutableState.value = State.Stopped(mac, "failed")
            link.send(mac, RemoteMessages, RemoteMessage.Stop)
            return
        }
        // started() resets lastAlive, so the first ping goes out 10 s after the stream starts.
        if (current is State.Showing && clock() - lastAlive >= ALIVE_MS) {
            lastAlive = clock()
            link.send(mac, RemoteMessages, RemoteMessage.Alive)
        }
    }

    /**
     * Leaving for the background or coming back. Nothing is closed here: [tick] ends the session
     * once the grace runs out.
     */
    fun background(away: Boolean) {
        if (away) grace.left(clock()) else grace.returned()
        refreshEndsAt()
    }

    /** Only a live session has a countdown. */
    private fun refreshEndsAt() {
        // Idle and Stopped never show a countdown.
        mutableEndsAt.value = grace.endsAt()?.takeIf { isLive(mutableState.value) }
    }

    fun stop() {
        // The Mac is read before the state becomes Idle, because Idle has no Mac.
        val mac = mutableState.value.macOf
        mutablePicture.value = null // the picture settings end with the session
        pictureChoice = null
        mutableState.value = State.Idle
        refreshEndsAt() // clears the countdown
        video.stopped()
        audio?.stopped()
        // Sent even when the state was already stopped.
        if (mac != null) link.send(mac, RemoteMessages, RemoteMessage.Stop)
    }

    fun reconnect() {
        val mac = mutableState.value.macOf ?: return
        // stop() sends Stop to the Mac before open() asks for the displays again.
        stop()
        open(mac)
    }

    // This only cancels the handlers; the session state and the sinks are left as they are.
    fun close() = registrations.forEach { it.cancel() }

    private fun received(peer: LinkPeer, message: RemoteMessage) {
        // Anything from the Mac of this session counts as hearing from it.
        if (peer.fingerprint == mutableState.value.macOf) lastHeard = clock()
        when (message) {
            is RemoteMessage.Available -> {
                if (message.available) mutableAvailable.value = mutableAvailable.value + peer.fingerprint
                else mutableAvailable.value = mutableAvailable.value - peer.fingerprint
                // The remembered time counts from when we read it.
                val remainingMs = message.rememberedMs?.takeIf { message.available && it > 0 }
                mutableRemembered.value = if (remainingMs != null) {
                    mutableRemembered.value + (peer.fingerprint to clock() + remainingMs)
                } else mutableRemembered.value - peer.fingerprint
                // The Mac asking for the PIN is no longer available: stop waiting for it.
                val pin = mutableState.value as? State.Pin
                // Only a Pin state for this Mac ends here. Other states are not touched by an
                // unavailable notice.
                if (!message.available && pin?.mac == peer.fingerprint) {
                    mutableState.value = State.Stopped(pin.mac, message.reason ?: "failed")
                }
            }

            is RemoteMessage.PinAsk -> pinAsked(peer.fingerprint, message)

            is RemoteMessage.PinResult -> pinAnswered(peer.fingerprint, message)

            is RemoteMessage.DisplayList -> listed(peer.fingerprint, message.displays)

            is RemoteMessage.Started -> started(peer.fingerprint, message)

            is RemoteMessage.Stopped -> stopped(peer.fingerprint, message)

            is RemoteMessage.Locked -> showing()?.let { showing ->
                if (showing.mac == peer.fingerprint) mutableState.value = showing.copy(locked = message.locked)
            }

            is RemoteMessage.Cursor -> showing()?.let { showing ->
                // Right after you moved the pointer here, the Mac's report would only echo an older spot.
                if (showing.mac == peer.fingerprint && (showing.cursor == null || clock() - movedAt >= ECHO_QUIET_MS)) {
                    // movedAt starts at Long.MIN_VALUE / 2, so clock() - movedAt is huge without
                    // overflowing and the Mac's reports count until you first move the pointer.
                    mutableState.value = showing.copy(cursor = message.x to message.y)
                }
            }

            else -> Unit
        }
    }

    private fun pinAsked(mac: Fingerprint, ask: RemoteMessage.PinAsk) {
        val current = mutableState.value
        // A PIN ask is taken in Connecting, Choosing, Pin or a reconnecting Showing for this Mac.
        // It is ignored from another Mac, during a live picture and once stopped. A waitMs of
        // 60_000 at clock 5_000 gives lockedUntil 65_000. Only an earlier Pin state carries its
        // wrong count over.
        if (current.macOf != mac ||
            current is State.Showing && !current.reconnecting ||
            current is State.Stopped
        ) return
        // A PIN asked while reconnecting replaces the picture.
        if (current is State.Showing) video.stopped()
        // The wrong count carries over from an earlier ask.
        mutableState.value = State.Pin(
            mac = mac,
            lockedUntil = ask.waitMs?.let { clock() + it },
            wrong = (current as? State.Pin)?.wrong ?: 0,
        )
    }

    private fun pinAnswered(mac: Fingerprint, answer: RemoteMessage.PinResult) {
        val pin = mutableState.value as? State.Pin ?: return
        if (pin.mac != mac) return
        // On "ok" the display list is cleared and asked for again, so started() cannot pick a
        // stale display. On "locked" a missing waitMs gives lockedUntil = now, which lets unlock()
        // through at once. Any other result counts as a wrong try.
        mutableState.value = when (answer.result) {
            "ok" -> {
                displays = emptyList()
                link.send(mac, RemoteMessages, RemoteMessage.Displays)
                State.Connecting(mac)
            }

            "locked" -> pin.copy(
                triesLeft = null,
                lockedUntil = clock() + (answer.waitMs ?: 0L),
                checking = false,
                wrong = pin.wrong + 1,
            )
            else -> pin.copy(
                triesLeft = answer.triesLeft,
                nextWaitMs = answer.waitMs,
                lockedUntil = null,
                checking = false,
                wrong = pin.wrong + 1,
            )
        }
    }

    private fun listed(mac: Fingerprint, listed: List<RemoteDisplay>) {
        if (mutableState.value.macOf != mac) return

        // An empty list ends the session and tells the Mac to stop.
        if (listed.isEmpty()) {
            log("Remote screen: the Mac has no display to show: ending it")
            video.stopped()
            audio?.stopped()

            mutableState.value = State.Stopped(mac, "failed")
            link.send(mac, RemoteMessages, RemoteMessage.Stop)
            return
        }

        displays = listed
        // A resumed session goes straight to choose() without passing through Choosing, so the
        // state stays Showing with reconnecting set until Started arrives.
        val resume = showing()?.takeIf { it.reconnecting }
        if (resume != null) {
            // Back after a drop: the same display again, or else the main one.
            val again = listed.firstOrNull { it.index == resume.display.index }
                ?: listed.firstOrNull { it.main } ?: listed.first()
            choose(again.index)
            return
        }
        // Choosing is set before choose(), and it stays until Started arrives.
        mutableState.value = State.Choosing(mac, listed)

        // The only display, or else the main one, is picked right away.
        val only = listed.singleOrNull()
            ?: listed.firstOrNull { it.main }
            ?: listed.first()
        choose(only.index)
    }

    private fun started(mac: Fingerprint, started: RemoteMessage.Started) {
        if (mutableState.value.macOf != mac) return

        // A display index that is not in the list gets a nameless placeholder whose point size is
        // the pixel size from Started.
        val picked = displays.firstOrNull { it.index == started.display } ?: RemoteDisplay(
            index = started.display, name = "", width = started.width, height = started.height,
            main = false,
        )
        // The session just started: count from now.
        lastAlive = clock()
        lastHeard = clock()
        val format = started.audio
        // Back after a drop, the pointer stays where it was.
        val resume = showing()?.takeIf { it.reconnecting }
        // Back after a drop, reconnecting stays true here. The first video frame clears it, so the
        // last frame stays marked as stale until new frames arrive.
        mutableState.value = State.Showing(
            mac = mac, display = picked, width = started.width, height = started.height,
            sound = format != null, cursor = resume?.cursor, reconnecting = resume != null,
        )
        video.started(started.width, started.height)
        // A Started without an audio format stops any audio still playing.
        if (format != null) audio?.started(format) else audio?.stopped()
    }

    private fun stopped(mac: Fingerprint, stopped: RemoteMessage.Stopped) {
        if (mutableState.value.macOf != mac) return
        log("Remote screen: the Mac stopped it: ${stopped.reason}")
        video.stopped()
        audio?.stopped()
        mutableState.value = State.Stopped(mac, stopped.reason, stopped.permission?.let { MacPermission.fromWire(it) })
    }

    private fun showing(): State.Showing? = mutableState.value as? State.Showing

    // A Pin state is live for the background grace even while it waits on you. waitsOnMac counts
    // it only while checking.
    private fun isLive(state: State): Boolean =
        state is State.Connecting || state is State.Choosing || state is State.Pin || state is State.Showing

    private fun waitsOnMac(state: State): Boolean =
        state is State.Connecting || state is State.Choosing || state is State.Showing ||
                state is State.Pin && state.checking

    // Only Idle has no Mac. Stopped keeps its Mac, so checks that compare macOf still match it.
    private val State.macOf: Fingerprint?
        get() = when (this) {
            is State.Connecting -> mac
            is State.Choosing -> mac
            is State.Pin -> mac
            is State.Showing -> mac
            is State.Stopped -> mac
            State.Idle -> null
        }

    private companion object {
        const val FPS = 30

        /** How long we wait for the Mac to come back after the Link drops while showing. */
        const val RECONNECT_MS = 30_000L

        /** How long after you move the pointer here the Mac's pointer reports are ignored. */
        const val ECHO_QUIET_MS = 400L

        /** With nothing from the Mac for this long, the session ends. */
        const val SILENT_MS = 25_000L

        /** How often a showing session pings the Mac. */
        const val ALIVE_MS = 10_000L
    }
}
