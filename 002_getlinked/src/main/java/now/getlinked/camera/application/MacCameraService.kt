package now.getlinked.camera.application

import now.getlinked.camera.domain.CameraMessage
import now.getlinked.camera.domain.CameraMessages
import now.getlinked.camera.domain.Lens
import now.getlinked.camera.ports.MacCameraSink
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

/**
 * The Mac side of the camera feature, paired with the sharing device's [CameraShare]:
 * it asks a connected device for its camera and hands the device's messages and video
 * to [sink].
 */
class MacCameraService(
    private val link: LinkChannel,
    private val sink: MacCameraSink,
) {

    /** Fingerprint of the device we asked to run the camera. */
    var device: Fingerprint? = null
        private set

    /** Which lens we asked for, mirrored from the last [use]. */
    var lens: Lens = Lens.Back
        private set

    /**
     * The connected devices that offer a camera.
     */
    val available: List<LinkPeer>
        get() = link.connected.value.filter { it.offers("camera") }

    private val registrations: List<LinkRegistration> =
        listOf(
            link.handle(CameraMessages) { peer, message ->
                when (message) {
                    is CameraMessage.Started -> if (peer.fingerprint == device) {
                        // Messages and video from any device other than the one asked are ignored.
                        sink.started(peer.fingerprint, message)
                    }

                    is CameraMessage.Stopped -> if (peer.fingerprint == device) {
                        // Cleared before the sink is told, so the sink sees no device being
                        // watched.
                        device = null
                        sink.stopped(peer.fingerprint, message.reason)
                    }
                    // Requests go the other way; the sharing side serves them.
                    is CameraMessage.Start,
                    CameraMessage.Stop,
                    -> Unit
                }
            },
            // Video is only passed on from the device we asked.
            link.handle(ChannelId.cameraVideo) { peer, encoded ->
                if (peer.fingerprint == device) sink.video(peer.fingerprint, encoded)
            },
            // The stream ends when the device's session closes.
            link.observeSessions(object : SessionListener {
                override fun closed(peer: LinkPeer) {
                    if (peer.fingerprint == device) {
                        device = null
                        sink.stopped(peer.fingerprint, "disconnected")
                    }
                }
            }),
        )

    /**
     * Starts the device's camera, stopping the one we were already watching first.
     *
     * False means the device is not connected, has no camera, or the link did not take the ask.
     */
    fun use(device: Fingerprint, lens: Lens = this.lens, request: CameraMessage.Start = CameraMessage.Start()): Boolean {
        val peer = link.connected.value.firstOrNull { it.fingerprint == device }
        // Checked before the current stream is stopped, so asking a missing or cameraless device
        // leaves the current stream running.
        if (peer == null || !peer.offers("camera")) return false

        val watching = this.device
        // One stream at a time.
        if (watching != null && watching != device) {
            // Switching devices stops the old one first; asking the same device again re-sends
            // Start with no Stop.
            stop(watching)
        }

        // The lens is kept even if the send fails, and the next use() defaults to it.
        this.lens = lens
        // The lens argument overrides any lens set in [request].
        if (!link.send(device, CameraMessages, request.copy(lens = lens))) return false

        // Set only after the link took the ask; if the send fails after the old device was
        // stopped, nothing is watched.
        this.device = device
        return true
    }

    /**
     * Asks [fingerprint] to stop its camera if it is the device we are watching.
     */
    fun stop(fingerprint: Fingerprint? = this.device) {
        if (fingerprint == null) return
        if (fingerprint == this.device) {
            // Cleared before the Stop goes out, so the handler ignores the device's Stopped reply
            // and the sink is not told.
            this.device = null

            link.send(fingerprint, CameraMessages, CameraMessage.Stop)
        }
    }

    fun close() {
        stop()
        // Stops any stream before the handlers are cancelled.
        registrations.forEach { it.cancel() }
    }
}
