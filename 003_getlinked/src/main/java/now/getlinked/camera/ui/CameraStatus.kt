package now.getlinked.camera.ui

/**
 * Where the camera stands right now.
 *
 * [Stopped] carries the reason.
 */
sealed interface CameraStatus {
    /** The camera is off. */
    data object Off : CameraStatus

    /** Waiting for the camera. */
    data object Waiting : CameraStatus

    /** The camera is live. */
    data object Live : CameraStatus

    /** The camera stopped, with the reason. */
    data class Stopped(val why: StopReason) : CameraStatus
}
