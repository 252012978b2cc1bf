package now.getlinked.mac.remotecamera.adapters

import dev.onvoid.webrtc.media.MediaDevices
import now.getlinked.remotecamera.domain.CameraSource
import now.getlinked.remotecamera.ports.WatchedDevice

/**
 * The cameras and microphone of this Mac, as webrtc-java lists them, with the permissions macOS holds over them.
 */
class MacWatchedDevice(private val access: MacCaptureAccess) : WatchedDevice {

    override fun sources(): WatchedDevice.Sources = WatchedDevice.Sources(
        cameras = runCatching {
            // An enumeration failure gives an empty camera list rather than an error.
            MediaDevices.getVideoCaptureDevices()
                .filterNot { it.name.contains(OWN_CAMERA) }
                .map { device ->
                    CameraSource(
                        id = device.descriptor,
                        name = device.name,
                        facing = if (BUILT_IN in device.name) "front" else "external",
                    )
                }
        }.getOrDefault(emptyList()),
        microphone = runCatching { MediaDevices.getAudioCaptureDevices().isNotEmpty() }.getOrDefault(false),
        cameraBlocked = blocked(MacCaptureAccess.Kind.Camera, "camera-off"),
        micBlocked = blocked(MacCaptureAccess.Kind.Microphone, "mic-off"),
    )

    /** Null when allowed, "permission" when never asked, otherwise [off]. */
    internal fun blocked(kind: MacCaptureAccess.Kind, off: String): String? = when (access.status(kind)) {
        // Restricted (1) and refused (2) both fall through to [off].
        ALLOWED -> null
        NOT_ASKED -> "permission"
        else -> off
    }

    private companion object {
        /** Cameras with this in their name are left out of the list. */
        const val OWN_CAMERA = "Link Camera"

        /** Cameras with this in their name are reported as front-facing. */
        const val BUILT_IN = "FaceTime"

        /**
         * AVAuthorizationStatus values, the same codes MacCaptureAccess.status returns.
         */
        const val ALLOWED = 3L
        const val NOT_ASKED = 0L
    }
}
