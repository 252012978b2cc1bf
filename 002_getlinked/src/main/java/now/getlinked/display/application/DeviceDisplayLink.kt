package now.getlinked.display.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.access.ports.FeatureGate
import now.getlinked.display.domain.DisplayMessage
import now.getlinked.display.domain.DisplayMessages
import now.getlinked.display.domain.DisplayOrientation
import now.getlinked.display.domain.DisplaySize
import now.getlinked.display.ports.DisplayViewer
import now.getlinked.display.ports.ViewerSettingsStore
import now.getlinked.input.domain.InputEvent
import now.getlinked.input.domain.InputLines
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

/**
 * The device side of extending: shows a Mac's screen through the [DisplayViewer] port it is
 * given and forwards touch and pointer input back over the link. It holds to the first Mac that
 * starts and refuses others while that Mac is still connected.
 */
public class DeviceDisplayLink(
    private val link: LinkChannel,
    private val viewer: DisplayViewer,
    private val settings: ViewerSettingsStore? = null,
    private val gate: FeatureGate = FeatureGate.OPEN,
) {
    /** The Mac a viewer is open onto; null while none is. */
    private val mutableExtending = MutableStateFlow<Fingerprint?>(null)
    public val extending: StateFlow<Fingerprint?> = mutableExtending.asStateFlow()

    public var mac: Fingerprint?
        get() = mutableExtending.value
        private set(value) {
            // Writing the flow is what tells collectors of extending that a viewer opened or
            // closed.
            mutableExtending.value = value
        }

    /** The effective display size, once the viewer has measured it; null while it hasn't. */
    private var size: DisplaySize? = null

    /** Whether the viewer is actually on screen; null until it has been reported once. */
    private var showing: Boolean? = null

    /** The Mac that last said it went to sleep, so its wake alone clears it. */
    private var asleep: Fingerprint? = null

    private val registrations: List<LinkRegistration> = listOf(
        link.handle(DisplayMessages) { from, message ->
            when (message) {
                is DisplayMessage.Start -> start(from.fingerprint, message.size)
                DisplayMessage.Show ->
                    if (from.fingerprint == mac) viewer.show()
                is DisplayMessage.Brightness ->
                    if (from.fingerprint == mac) viewer.fullBrightness(message.full)
                is DisplayMessage.Orientation ->
                    if (from.fingerprint == mac) settings?.update { it.copy(orientation = message.orientation) }
                is DisplayMessage.Touch ->
                    if (from.fingerprint == mac) viewer.touch(message.enabled)
                is DisplayMessage.Awake -> macAwake(from.fingerprint, message.awake)
                DisplayMessage.Stop -> closeViewer(from.fingerprint)
                // This device sends these to the Mac, so receiving them does nothing.
                DisplayMessage.Request, is DisplayMessage.Showing -> Unit
            }
        },
        link.handle(ChannelId.displayVideo) { from, body ->
            if (from.fingerprint == mac) viewer.video(body)
        },
        link.observeSessions(object : SessionListener {
            override fun closed(peer: LinkPeer) {
                // No wake will come from a Mac that has left the link, so its sleep is cleared
                // here rather than leaving the viewer asleep.
                if (asleep == peer.fingerprint) {
                    asleep = null
                    viewer.macAwake(true)
                }
                closeViewer(peer.fingerprint)
            }
        }),
    )

    /** Forward touch lines to the Mac the viewer is showing; `false` when there is none. */
    public fun touch(lines: ByteArray): Boolean {
        val mac = mac ?: return false
        return link.send(mac, ChannelId.displayTouch, lines)
    }

    /**
     * Forward a batch of encoded pointer events to the Mac the viewer is showing. `false`
     * when there is none; an empty batch sends nothing and counts as sent.
     */
    public fun pointer(events: List<InputEvent>): Boolean {
        val mac = mac ?: return false
        if (events.isEmpty()) return true
        return link.send(mac, ChannelId.pointerInput, InputLines.encode(events))
    }

    /** Ask the Mac for a fresh keyframe. */
    public fun requestKeyframe(): Boolean = touch("K\n".encodeToByteArray())

    /**
     * The viewer measured what it can actually hold. Changes re-send to the Mac;
     * duplicates don't travel.
     */
    public fun reportSize(size: DisplaySize) {
        // The size is kept even while no Mac is shown, so that start can send it later.
        if (size == this.size) return
        this.size = size
        sendSize()
    }

    /** Whether the viewer is now visible; changes re-send to the Mac. */
    public fun reportShowing(showing: Boolean) {
        if (showing == this.showing) return
        this.showing = showing
        sendShowing()
    }

    /**
     * The user's orientation pick is persisted, then sent to the Mac being shown, if any.
     */
    public fun pickOrientation(orientation: DisplayOrientation) {
        settings?.update { it.copy(orientation = orientation) }
        val mac = mac ?: return
        link.send(mac, DisplayMessages, DisplayMessage.Orientation(orientation))
    }

    /** Ask a Mac to extend onto this device; `false` if the request couldn't be sent. */
    public fun requestExtend(mac: Fingerprint): Boolean =
        link.send(mac, DisplayMessages, DisplayMessage.Request)

    /** Leave the Mac's stage from this side: send Stop, then close the viewer. */
    public fun disconnect() {
        val mac = mac ?: return
        // Stop goes out first, because closing the viewer clears the Mac it is addressed to.
        link.send(mac, DisplayMessages, DisplayMessage.Stop)
        closeViewer(mac)
    }

    /** Close the viewer and drop the link handlers. */
    public fun close() {
        mac?.let(::closeViewer)
        for (registration in registrations) registration.cancel()
    }

    /**
     * Admission goes through the gate only when no Mac is shown. A repeated Start from the current
     * Mac, or one from a new Mac after the old one left the link, reopens the viewer without
     * asking the gate again.
     */
    private fun start(from: Fingerprint, size: DisplaySize) {
        val showingFor = mac
        if (showingFor != null && from != showingFor) {
            // A different Mac that is still connected keeps the viewer, so the newcomer is refused
            // as busy and told to stop.
            if (link.connected.value.any { it.fingerprint == showingFor }) {
                gate.refuse(from, DeviceFeature.Extend, FeatureBlock.Busy)
                link.send(from, DisplayMessages, DisplayMessage.Stop)
                return
            }
            // The other Mac is no longer connected, so this one may take over.
        }
        if (showingFor == null) {
            if (!gate.admit(from, DeviceFeature.Extend)) {
                link.send(from, DisplayMessages, DisplayMessage.Stop)
                return
            }
        }
        // The Mac must be set before the two sends below, since both address it. A size or
        // visibility reported before any Start goes out here.
        mac = from
        viewer.open(size)
        sendSize()
        sendShowing()
    }

    private fun macAwake(from: Fingerprint, awake: Boolean) {
        // Only the Mac that slept can wake the viewer. A sleep from any Mac replaces the recorded
        // sleeper.
        if (awake && asleep != from) return
        asleep = if (awake) null else from
        viewer.macAwake(awake)
    }

    private fun sendSize() {
        val size = size ?: return
        // The size report travels on the touch channel as one text line. It is not sent while no
        // Mac is shown, but stays stored for the next start.
        touch((size.toReport() + "\n").encodeToByteArray())
    }

    private fun sendShowing() {
        val value = showing ?: return
        val mac = mac ?: return
        link.send(mac, DisplayMessages, DisplayMessage.Showing(value))
    }

    private fun closeViewer(from: Fingerprint) {
        // Stops and session ends from any Mac but the one shown are ignored.
        if (from != mac) return
        mac = null
        viewer.close()
    }
}
