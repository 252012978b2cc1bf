package now.getlinked.mac.camera.ports

import now.getlinked.camera.ui.WebcamSetup

/** The Mac's virtual webcam that other apps see, fed with the phone's camera frames. */
interface VirtualCamera {
    /** Where the webcam stands: installed, needing approval, or failed. */
    fun setup(): WebcamSetup

    /** Installs or replaces the camera extension and says where it stands then. */
    fun install(): WebcamSetup

    fun openSettings()

    /** Shows [frame] on the webcam. */
    fun send(frame: CameraFrame)

    /** Stops the feed; the webcam shows nothing. */
    fun idle()

    /** Reports every change in the webcam's use to [onUse] until closed. */
    fun watch(onUse: (WebcamUse) -> Unit): AutoCloseable
}
