package now.getlinked.screen.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import now.getlinked.access.domain.AccessAnswer
import now.getlinked.access.domain.AccessMessage
import now.getlinked.access.domain.AccessMessages
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.input.domain.InputEvent
import now.getlinked.input.domain.InputLines
import now.getlinked.input.domain.InputMessage
import now.getlinked.input.domain.InputMessages
import now.getlinked.input.domain.ScreenEdge
import now.getlinked.input.domain.TouchPhase
import now.getlinked.input.domain.TouchStroke
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.screen.domain.LivePicture
import now.getlinked.screen.domain.PictureChoice
import now.getlinked.screen.domain.PictureQuality
import now.getlinked.screen.domain.PictureRoute
import now.getlinked.screen.domain.ScreenMessage
import now.getlinked.screen.domain.ScreenMessages
import now.getlinked.screen.domain.ScreenQuality
import now.getlinked.screen.domain.cappedBy
import now.getlinked.sessionwindow.application.SessionWindows

/**
 * What a phone (or tablet) sees of one device's mirror, and what it says back:
 * Watch that one device, send what is pressed to it on the input channel, and say
 * stop when the person has had enough. Aimed at one device at a time; choosing
 * another stops the one before.
 *
 * @property route how to reach a device, asked when it is shown, so the stream is
 *   sized to the way across.
 * @property quality the picture quality settings, asked each time they are needed.
 */
class PeerMirror(
    private val link: LinkChannel,
    private val video: (ByteArray) -> Unit,
    private val started: (width: Int, height: Int) -> Unit = { _, _ -> },
    private val ended: () -> Unit = {},
    private val reconnecting: (Fingerprint) -> Boolean = { false },
    private val route: (Fingerprint) -> LinkRoute? = { null },
    private val quality: () -> PictureQuality = { PictureQuality() },
) {
    /** Which device is shown, with how the watching is going, or null for none. */
    private val mutableState = MutableStateFlow<Pair<Fingerprint, PeerMirrorState>?>(null)

    /** The current view. */
    val state: StateFlow<Pair<Fingerprint, PeerMirrorState>?> = mutableState.asStateFlow()

    /** Per device, whether it last reported carrying a pointer. */
    private val pointers = mutableMapOf<Fingerprint, Boolean>()

    /** Whether an enter has been sent to the watched device. */
    private var entered = false

    /** The finger's dragging. */
    private val stroke = TouchStroke()

    /** What was asked for. */
    private var request = ScreenMessage.Start()

    /** The most that may be asked for, if anything bounds it. */
    private var cap: ScreenMessage.Start? = null

    /** What was put on the picture itself, rather than left to the route. */
    private var choice: PictureChoice? = null

    /** The picture as it was last reported, for someone to read. */
    private val mutablePicture = MutableStateFlow<LivePicture?>(null)

    /** The current picture. */
    val picture: StateFlow<LivePicture?> = mutablePicture.asStateFlow()

    /** The ask out there, if any; only this one's answer is listened to. */
    private var asked: Int? = null

    /** Across every ask asked, so a stale answer cannot start a new watch. */
    private var lastAsk = 0

    /** Whether the mirror window is small, so the smaller stream is asked for. */
    private var smallWindow = false

    /** Every subscription laid, the session's among them. */
    private val registrations = listOf(
        link.handle(ScreenMessages) { peer, message ->
            if (peer.fingerprint != watched) return@handle
            when (message) {
                is ScreenMessage.Started -> {
                    started(message.width, message.height)
                    // With no pointer report yet, control starts off.
                    show(PeerMirrorState.Showing(message.width, message.height, pointers[peer.fingerprint] == true))
                }
                is ScreenMessage.Stopped -> end(PeerMirrorState.Stopped(message.reason))
                // Waiting only replaces Asking; it does not pull back a mirror that is already
                // Showing.
                ScreenMessage.Waiting ->
                    if (mutableState.value?.second == PeerMirrorState.Asking) show(PeerMirrorState.WaitingThere)
                is ScreenMessage.Rate -> mutablePicture.value = mutablePicture.value?.copy(rate = message)
                is ScreenMessage.Start, ScreenMessage.Stop, ScreenMessage.Offer, is ScreenMessage.Refused -> Unit
            }
        },
        // Access blocks and answers that concern mirroring.
        link.handle(AccessMessages) { peer, message ->
            if (peer.fingerprint != watched) return@handle
            when (message) {
                is AccessMessage.Blocked ->
                    AccessMessages.read(message.block)?.let { (feature, block) ->
                        if (feature == DeviceFeature.Mirror) end(PeerMirrorState.Blocked(block))
                    }
                is AccessMessage.Answer -> answered(peer.fingerprint, message)
                is AccessMessage.State, is AccessMessage.Ask, is AccessMessage.Cancel -> Unit
            }
        },
        link.handle(InputMessages) { peer, message ->
            if (message !is InputMessage.Status) return@handle
            // Kept for every device, so a later start already knows whether control is on.
            pointers[peer.fingerprint] = message.pointer
            // Only drop the pointer for the one mirrored, never for another device.
            if (!message.pointer && peer.fingerprint == watched) letGone()
            // Control changes only for the shown device, and only while it is Showing.
            val showing = mutableState.value?.takeIf { it.first == peer.fingerprint }?.second as? PeerMirrorState.Showing
                ?: return@handle
            show(showing.copy(control = message.pointer))
        },
        // Frames arrive on their own channel.
        link.handle(ChannelId.screenVideo) { peer, body ->
            if (peer.fingerprint == watched) video(body)
        },
        link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) {
                val current = mutableState.value?.takeIf { it.first == peer.fingerprint }?.second as? PeerMirrorState.Showing
                    ?: return
                // On reopening, the request (small or not) is sent again, but only if the device
                // is Showing and was marked reconnecting.
                if (current.reconnecting) link.send(peer.fingerprint, ScreenMessages, requestToSend())
            }

            override fun closed(peer: LinkPeer, reason: String) {
                // Pointer reports are forgotten for every device that closes, watched or not.
                pointers.remove(peer.fingerprint)
                if (peer.fingerprint != watched) return

                val current = mutableState.value?.second as? PeerMirrorState.Showing
                // Showing carries on only if it was already Showing and either the reason is
                // exactly this text or reconnecting() says a reconnect is under way.
                if (current != null && (reason == "replaced by a new connection" || reconnecting(peer.fingerprint))) {
                    // A reconnect is expected, so keep showing rather than
                    // ending the mirror.
                    letGone()
                    show(current.copy(control = false, reconnecting = true))
                } else {
                    end(PeerMirrorState.Stopped("disconnected"))
                }
            }
        }),
    )

    /** The device being watched, or null. */
    private val watched: Fingerprint?
        get() = mutableState.value?.first

    /**
     * Watch a device.
     *
     * @param cap the most this is willing to ask for, set by what is doing the
     *   watching.
     * @return whether the request was sent.
     */
    fun start(peer: Fingerprint, cap: ScreenMessage.Start? = null): Boolean {
        // Choosing another device stops the old one first. That stop clears cap and choice, which
        // are set afresh just below.
        if (watched != null && watched != peer) stop()

        this.cap = cap
        choice = null
        request = requestFor(peer)
        // live() runs while the state still names the previous device, so the last rate is kept
        // only when the same device is started again. A different device begins with no rate.
        mutablePicture.value = live(peer)
        mutableState.value = peer to PeerMirrorState.Asking
        letGone()

        return if (link.send(peer, ScreenMessages, requestToSend())) {
            true
        } else {
            // A failed send sets Stopped directly rather than through end(), so ended() is not
            // called and the picture stays as set above.
            mutableState.value = peer to PeerMirrorState.Stopped("disconnected")
            false
        }
    }

    /** What gets sent: the smaller stream while the window is small. */
    private fun requestToSend(): ScreenMessage.Start =
        if (smallWindow) SessionWindows.smaller(request) else request

    /**
     * The mirror window made small, or not; sent on only as a change, so a rise
     * and fall cost one message each.
     */
    fun small(on: Boolean) {
        // An unchanged size sends nothing.
        if (smallWindow == on) return
        smallWindow = on

        // Outside Showing, only the flag is kept, and requestToSend() applies it on the next send.
        val current = watched?.takeIf { mutableState.value?.second is PeerMirrorState.Showing } ?: return
        link.send(current, ScreenMessages, requestToSend())
    }

    /** What to ask this device for, by how it is reached. */
    fun requestFor(peer: Fingerprint): ScreenMessage.Start {
        val linkRoute = route(peer)
        return ScreenQuality.forRoute(linkRoute, choiceFor(linkRoute)).cappedBy(cap)
    }

    /** What to ask this device for: the pinned choice, or [quality] done for the route. */
    private fun choiceFor(linkRoute: LinkRoute?): PictureChoice = choice ?: quality().choiceFor(PictureRoute.of(linkRoute))

    /** The picture's state as it is now, with the last report of its flow. */
    private fun live(peer: Fingerprint): LivePicture {
        val linkRoute = route(peer)
        return LivePicture(
            route = linkRoute,
            choice = choiceFor(linkRoute),
            saved = quality().choiceFor(PictureRoute.of(linkRoute)),
            auto = ScreenQuality.forRoute(linkRoute).cappedBy(cap),
            asked = request,
            rate = mutablePicture.value?.rate?.takeIf { watched == peer },
        )
    }

    /** Put the picture on its own terms, or back to the route's; effective now. */
    fun choose(choice: PictureChoice?) {
        // With no device watched, the choice is not stored.
        val fingerprint = watched ?: return
        this.choice = choice
        request = requestFor(fingerprint)
        mutablePicture.value = live(fingerprint)

        // Outside Showing, the new request is only kept; it is not sent here.
        if (mutableState.value?.second is PeerMirrorState.Showing) {
            link.send(fingerprint, ScreenMessages, requestToSend())
        }
    }

    /** The picture's settings again at hand, for the things that change it. */
    fun settingChanged() {
        val fingerprint = watched ?: return
        mutablePicture.value = live(fingerprint)
    }

    /** Ask the device to let this see its screen, because it said it must. */
    fun ask(): Boolean {
        val fingerprint = watched ?: return false
        // Asking is only possible from Blocked, and only for a block that allows it.
        val feature = mutableState.value?.second as? PeerMirrorState.Blocked ?: return false
        if (!feature.block.askable) return false

        // The id is used up even when the send fails; asked then keeps its earlier value.
        val id = ++lastAsk
        if (!link.send(fingerprint, AccessMessages, AccessMessages.ask(id, DeviceFeature.Mirror))) return false

        asked = id
        show(PeerMirrorState.AskingOwner)
        return true
    }

    /** The answer to the ask out there: watch again if allowed, blocked if not. */
    private fun answered(peer: Fingerprint, answer: AccessMessage.Answer) {
        // Only the answer to the ask still out there counts. Since lastAsk only grows, an answer
        // to an earlier ask never matches asked.
        if (answer.id != asked || DeviceFeature.fromWire(answer.feature) != DeviceFeature.Mirror) return
        asked = null

        when (AccessMessages.answerOf(answer.answer)) {
            // The device is started again with the cap given to the earlier start, so it is
            // kept.
            AccessAnswer.Once, AccessAnswer.Always -> start(peer, cap)
            AccessAnswer.Declined -> show(PeerMirrorState.Blocked(FeatureBlock.NeedsApproval))
        }
    }

    /**
     * A reconnect to this device has ended, one way or the other. If the device
     * is not connected again, the mirror ends.
     */
    fun reconnectEnded(peer: Fingerprint) {
        // This only acts while this device is Showing in the reconnecting state.
        val current = mutableState.value?.takeIf { it.first == peer }?.second as? PeerMirrorState.Showing
            ?: return
        if (!current.reconnecting) return
        // The mirror ends only if the device is absent from the connected list.
        if (link.connected.value.none { it.fingerprint == peer }) {
            end(PeerMirrorState.Stopped("disconnected"))
        }
    }

    /** Say the watching is over, and take the mouse away with it if it came. */
    fun stop() {
        // Everything sent here needs the fingerprint, which lives in the state, so the state is
        // cleared only after the sends.
        val fingerprint = watched ?: return
        // Take back an ask still out there.
        asked?.let { link.send(fingerprint, AccessMessages, AccessMessage.Cancel(it)) }
        asked = null
        if (entered) link.send(fingerprint, InputMessages, InputMessage.Release)
        link.send(fingerprint, ScreenMessages, ScreenMessage.Stop)
        letGone()
        // Unlike end(), this drops the device entirely, so later messages from it are ignored.
        mutableState.value = null
        mutablePicture.value = null
        choice = null
        cap = null
        ended()
    }

    /**
     * The finger on the picture, sent to the watched device.
     *
     * @param phase where in a stroke this is: one stroke runs from the finger's
     *   falling to its lifting.
     * @param x where on the picture, from the left.
     * @param y from the top.
     */
    fun touch(phase: TouchPhase, x: Float, y: Float) {
        // Only start a stroke when control is actually on.
        if (phase == TouchPhase.Down && !controlled()) return

        val events = stroke.next(phase, x, y)
        // Nothing is sent when the stroke yields no events.
        if (events.isEmpty()) return

        input(
            y = if (phase == TouchPhase.Down) y else null,
            events = events,
        )
    }

    /** The back key, as the thing being watched sees it. */
    fun back() = input(null, press(111, 0))

    /** Its home. */
    fun home() = input(null, press(36, 65536))

    /** Its recents. */
    fun recents() = input(null, press(46, 65536))

    /** Stop watching and drop every subscription. */
    fun close() {
        // Stop goes out before the subscriptions are cancelled.
        stop()
        registrations.forEach { it.cancel() }
    }

    /** Whether the watched device is shown with control on. */
    private fun controlled(): Boolean =
        (mutableState.value?.second as? PeerMirrorState.Showing)?.control == true

    private fun input(y: Float?, events: List<InputEvent>) {
        val fingerprint = watched ?: return
        if (!controlled()) return

        // Enter is sent once after each reset, and again at every stroke start so the crossing
        // height follows the finger. Keys use the middle height, 0.5.
        if (!entered || y != null) {
            val crossing = InputMessages.Crossing(ScreenEdge.Left, (y ?: 0.5f).toDouble(), true, true)
            // If Enter fails, the events are dropped and entered stays false, so the next input
            // tries Enter again.
            if (!link.send(fingerprint, InputMessages, InputMessage.Enter(crossing))) return
            entered = true
        }
        // The events go on the input channel, apart from the InputMessages carrying Enter.
        link.send(fingerprint, ChannelId.input, InputLines.encode(events))
    }

    /** Forget the finger and that an enter was sent. */
    private fun letGone() {
        entered = false
        stroke.reset()
    }

    private fun show(state: PeerMirrorState) {
        // With no device watched, nothing is shown, so a late message cannot bring a state back.
        val fingerprint = watched ?: return
        mutableState.value = fingerprint to state
    }

    // The fingerprint stays in the state, so the reason remains readable until stop() or another
    // start().
    private fun end(state: PeerMirrorState) {
        letGone()
        show(state)
        ended()
    }

    private companion object {
        /** A key going down and coming up, as one press. */
        fun press(code: Int, meta: Int): List<InputEvent> =
            listOf(InputEvent.Key(true, code, meta), InputEvent.Key(false, code, meta))
    }
}
