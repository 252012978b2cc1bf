package now.getlinked.camera.application

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.access.ports.FeatureGate
import now.getlinked.camera.domain.CameraMessage
import now.getlinked.camera.domain.CameraMessages
import now.getlinked.camera.ports.DeviceCamera
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

/**
 * This device sharing its camera out over the link.
 *
 * One camera, one audience: a second requester while a share is running is refused as
 * [FeatureBlock.Busy].
 */
class CameraShare(
    private val link: LinkChannel,
    private val camera: DeviceCamera,
    private val gate: FeatureGate = FeatureGate.OPEN,
) {

    /**
     * The fingerprint of the peer the camera is shared with, or null when idle.
     */
    var mac: Fingerprint? = null
        /**
         * Only this class changes it, through start, stopped and endCamera.
         */
        private set

    /**
     * These are registered when the share is built, and close cancels them so the share stops
     * reacting to messages and sessions.
     */
    private val registrations: List<LinkRegistration> =
        listOf(link.handle(CameraMessages) { peer, message ->
                when (message) {
                    is CameraMessage.Start -> start(peer.fingerprint, message)
                    // Only the peer the camera is shared with may stop it.
                    CameraMessage.Stop -> if (peer.fingerprint == mac) endCamera()
                    // Sent by this side, never acted on here.
                    is CameraMessage.Started,
                    is CameraMessage.Stopped,
                    -> Unit
                }
            }, link.observeSessions(object : SessionListener {
            // The share ends when the watcher's session closes.
            override fun closed(peer: LinkPeer) {
                if (peer.fingerprint == mac) endCamera()
            }
        }),
    )

    /**
     * Tells the watcher that the camera started.
     */
    fun started(started: CameraMessage.Started) {
        // Read once into a local so the null check and the send use the same value.
        val mac = mac
        if (mac != null) link.send(mac, CameraMessages, started)
    }

    /**
     * Sends encoded video to the watcher.
     *
     * false means there is nobody to watch or the link did not take the bytes.
     */
    fun video(bytes: ByteArray): Boolean {
        val mac = mac
        if (mac == null) return false
        // The bytes go out in chunks of at most this size.
        val chunk = 1048575
        var at = 0
        // An empty array sends nothing and still returns true.
        while (at < bytes.size) {
            val end = minOf(at + chunk, bytes.size)
            // If a chunk is refused, sending stops, but the earlier chunks have already gone out.
            if (!link.send(mac, ChannelId.cameraVideo, bytes.copyOfRange(at, end))) return false
            at = end
        }
        return true
    }

    /**
     * Tells the watcher that the camera stopped and ends the share.
     */
    fun stopped(reason: String? = "user") {
        val mac = mac ?: return

        // Cleared before the send, so the share ends even if the link drops the Stopped message.
        this.mac = null
        link.send(mac, CameraMessages, CameraMessage.Stopped(reason))
    }

    /**
     * Ends the share and stops the camera if [whose] accepts the peer being shared with.
     */
    fun end(whose: (Fingerprint) -> Boolean = { true }) {
        val filming = this.mac ?: return
        if (!whose(filming)) return
        stopped()
        // The camera stops after the watcher is told, and only when a share was running.
        camera.stop()
    }

    fun close() {
        if (mac != null) {
            stopped()
            camera.stop()
        }
        // Registrations are cancelled even when no share was running.
        registrations.forEach { it.cancel() }
    }

    private fun start(asker: Fingerprint, start: CameraMessage.Start) {
        val mac = mac
        when {
            // A repeat Start from the current watcher restarts the camera with the new request
            // without asking the gate again.
            mac == asker -> camera.start(start)

            // The gate is asked only when idle; on refusal nothing is sent from here.
            mac == null -> if (gate.admit(asker, DeviceFeature.Camera)) {
                // Set before the camera starts, so started() and video() reach this asker from
                // then on.
                this.mac = asker

                camera.start(start)
            }

            else -> {
                // Someone else is already watching.
                gate.refuse(asker, DeviceFeature.Camera, FeatureBlock.Busy)
                link.send(asker, CameraMessages, CameraMessage.Stopped(reason = "busy"))
            }
        }
    }

    private fun endCamera() {
        // Unlike stopped(), this sends no Stopped message because the watcher asked to stop or its
        // session is gone.
        mac = null
        camera.stop()
    }
}
