package now.getlinked.display.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import now.getlinked.display.domain.DisplayMessage
import now.getlinked.display.domain.DisplayMessages
import now.getlinked.display.domain.DisplayOrientation
import now.getlinked.display.domain.DisplaySize
import now.getlinked.display.domain.FlvTags
import now.getlinked.display.ports.DisplayTouches
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

/**
 * The Mac extending-display link, fanned out to several screens: one mirror per device, each
 * with its own size. Input must know which device touched what.
 */
class MacDisplayLink(
    private val link: LinkChannel,
    private val touches: DisplayTouches,
    private val allowed: () -> Boolean = { true },
) {
    // Insertion order makes peer the first-added device still present that was added last;
    // starting an already extended device again doesn't move it to the end.
    private val extending = LinkedHashMap<Fingerprint, DisplaySize>()
    private val tags = mutableMapOf<Fingerprint, FlvTags>()

    var onStoppedByDevice: (Fingerprint) -> Unit = {}

    /** A device asked for a screen and [allowed] said yes. */
    var onRequestedByDevice: (Fingerprint) -> Unit = {}

    var onShowing: (Fingerprint, Boolean) -> Unit = { _, _ -> }
    var fullBrightnessFor: (Fingerprint) -> Boolean = { false }

    private val mutableBrightness = MutableStateFlow<Map<Fingerprint, Boolean>>(emptyMap())
    val brightness = mutableBrightness.asStateFlow()

    /** The orientation sent to a device when its stream starts. */
    var orientationOf: (Fingerprint) -> DisplayOrientation = { DisplayOrientation.Auto }

    /** Whether a device's screen takes touch input. */
    var touchFor: (Fingerprint) -> Boolean = { true }

    /** An orientation picked on a particular display. */
    var onOrientationPicked: (Fingerprint, DisplayOrientation) -> Unit = { _, _ -> }

    /** Whether the Mac is awake; screens are told when it changes. */
    private var awake = true

    private val registrations: List<LinkRegistration>

    init {
        registrations = listOf(
            link.handle(DisplayMessages) { from, message ->
                when (message) {
                    DisplayMessage.Request ->
                        if (DisplayMessages.canExtendTo(from)) {
                            // A refused device is told Stop and nothing is stored; starting is
                            // left to onRequestedByDevice.
                            if (allowed()) onRequestedByDevice(from.fingerprint)
                            else link.send(from.fingerprint, DisplayMessages, DisplayMessage.Stop)
                        }

                    is DisplayMessage.Showing -> {
                        if (from.fingerprint in extending) onShowing(from.fingerprint, message.showing)
                    }

                    is DisplayMessage.Orientation -> {
                        if (from.fingerprint in extending) onOrientationPicked(from.fingerprint, message.orientation)
                    }

                    DisplayMessage.Stop -> stoppedByDevice(from.fingerprint)

                    is DisplayMessage.Start,
                    DisplayMessage.Show,
                    is DisplayMessage.Brightness,
                    is DisplayMessage.Touch,
                    is DisplayMessage.Awake,
                        // These travel the other way: Mac -> screen.
                    -> Unit
                }
            },
            link.handle(ChannelId.displayTouch) { from, body ->
                val peer = from.fingerprint
                // Touch input from devices not extended to is dropped, and their size reports are
                // ignored.
                if (peer !in extending) return@handle
                // A size report in the body updates the device's size.
                sizeReportIn(body)?.let { extending[peer] = it }
                touches.touched(peer.value, body)
            },
            link.observeSessions(
                object : SessionListener {
                    override fun opened(peer: LinkPeer) {
                        // A screen that connects after the Mac sleeps is brought up to date.
                        if (!awake && DisplayMessages.canExtendTo(peer)) {
                            link.send(peer.fingerprint, DisplayMessages, DisplayMessage.Awake(false))
                        }

                        // Only a device still extended to is sent its start again on reconnecting,
                        // with its last known size.
                        val size = extending[peer.fingerprint] ?: return
                        sendStart(peer.fingerprint, size)
                        // Only a full-brightness setting is sent again; a false entry sends
                        // nothing.
                        if (brightness.value[peer.fingerprint] == true) {
                            link.send(peer.fingerprint, DisplayMessages, DisplayMessage.Brightness(true))
                        }
                    }
                },
            ),
        )
    }

    /** All devices currently extended to. */
    val peers: List<Fingerprint> get() = extending.keys.toList()

    /** The device added last, if any. */
    val peer: Fingerprint? get() = extending.keys.lastOrNull()

    // With no device extended to, this is DisplaySize.default.
    val size: DisplaySize get() = peer?.let(::sizeOf) ?: DisplaySize.default

    fun sizeOf(peer: Fingerprint): DisplaySize = extending[peer] ?: DisplaySize.default

    /** Connected peers that can be extended to. */
    val extendable: List<LinkPeer> get() {
        val messages = DisplayMessages
        return link.connected.value.filter(messages::canExtendTo)
    }

    fun start(peer: Fingerprint, size: DisplaySize = DisplaySize.default) {
        // A device already extended to keeps its brightness setting.
        val full = brightness.value[peer] ?: fullBrightnessFor(peer)
        extending[peer] = size
        // Every start, including a restart, replaces the device's tag state, so its stream begins
        // fresh.
        tags.put(peer, FlvTags())
        mutableBrightness.value = mutableBrightness.value + (peer to full)
        sendStart(peer, size)
        if (full) link.send(peer, DisplayMessages, DisplayMessage.Brightness(true))
    }

    /** What the user does on one screen, to that screen. */
    fun fullBrightness(peer: Fingerprint, on: Boolean) {
        if (peer !in extending) return
        // An unchanged setting sends nothing.
        if (brightness.value[peer] == on) return
        mutableBrightness.value = mutableBrightness.value + (peer to on)
        link.send(peer, DisplayMessages, DisplayMessage.Brightness(on))
    }

    /** Tells every extendable device, not only the extended ones. */
    fun macAwake(awake: Boolean) {
        // Repeating the same state sends nothing.
        if (awake == this.awake) return
        this.awake = awake
        for (peer in extendable) {
            link.send(peer.fingerprint, DisplayMessages, DisplayMessage.Awake(awake))
        }
    }

    fun orient(peer: Fingerprint, orientation: DisplayOrientation) {
        if (peer !in extending) return
        link.send(peer, DisplayMessages, DisplayMessage.Orientation(orientation))
    }

    private fun stoppedByDevice(peer: Fingerprint) {
        // A Stop from a device not extended to, or a repeated one, changes nothing and doesn't
        // call onStoppedByDevice.
        if (extending.remove(peer) == null) return
        tags.remove(peer)
        mutableBrightness.value = mutableBrightness.value - peer
        onStoppedByDevice(peer)
    }

    private fun sendStart(peer: Fingerprint, size: DisplaySize) {
        link.send(peer, DisplayMessages, DisplayMessage.Start(size))
        // Orientation and touch go out with every start.
        link.send(peer, DisplayMessages, DisplayMessage.Orientation(orientationOf(peer)))
        link.send(peer, DisplayMessages, DisplayMessage.Touch(touchFor(peer)))
    }

    // With no device extended to, nothing is sent and the result is false.
    fun video(bytes: ByteArray): Boolean = peer?.let { video(it, bytes) } ?: false

    fun video(peer: Fingerprint, bytes: ByteArray): Boolean {
        if (peer !in extending) return false
        // all() stops at the first tag that fails to send, so the rest of that chunk is dropped
        // and false is returned.
        return tags.getOrPut(peer) { FlvTags() }.feed(bytes)
            .all { link.sendVideo(peer, ChannelId.displayVideo, it) }
    }

    /** Sends Show to a device being extended to. */
    fun show(peer: Fingerprint? = this.peer) {
        if (peer == null || peer !in extending) return
        link.send(peer, DisplayMessages, DisplayMessage.Show)
    }

    fun stop(peer: Fingerprint) {
        // Unlike a device's own Stop, this doesn't call onStoppedByDevice, and only a device still
        // extended to is sent Stop.
        if (extending.remove(peer) == null) return
        tags.remove(peer)
        mutableBrightness.value = mutableBrightness.value - peer
        link.send(peer, DisplayMessages, DisplayMessage.Stop)
    }

    fun stop() {
        // peers is a copy, so stop can remove entries while this loops.
        peers.forEach(::stop)
    }

    fun close() {
        // Devices are sent Stop before the handlers are cancelled.
        stop()
        registrations.forEach { it.cancel() }
    }

    private fun sizeReportIn(body: ByteArray): DisplaySize? {
        // Only bodies containing the report opcode byte are decoded.
        if (body.none { it == REPORT_OP }) return null
        return DisplaySize.lastReportIn(body.decodeToString())
    }

    private companion object {
        val REPORT_OP = 'R'.code.toByte()
    }
}
