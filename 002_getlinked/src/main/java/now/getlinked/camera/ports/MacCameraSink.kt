package now.getlinked.camera.ports

import now.getlinked.camera.domain.CameraMessage
import now.getlinked.link.domain.Fingerprint

/** Where the Mac side of the camera feature hands what the watched device sends. */
interface MacCameraSink {
    fun started(peer: Fingerprint, started: CameraMessage.Started)

    /** Encoded video from [peer]. */
    fun video(peer: Fingerprint, bytes: ByteArray)

    /** The device's camera stopped; [reason] as the device gave it, if any. */
    fun stopped(peer: Fingerprint, reason: String?)
}
