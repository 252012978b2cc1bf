package now.getlinked.remotecamera.ports

import now.getlinked.remotecamera.domain.CameraSource

interface WatchedDevice {

    /**
     * In Sources, a null block reason, the default, means none is given.
     */
    fun sources(): Sources

    /** The cameras and microphone the watched device offers, with the reasons either is blocked. */
    data class Sources(
        val cameras: List<CameraSource>,
        val microphone: Boolean,
        val cameraBlocked: String? = null,
        val micBlocked: String? = null,
        val busy: Boolean = false
    )
}
