package now.getlinked.camera.ui

import now.getlinked.camera.domain.Lens

/**
 * Everything the camera screen needs to draw.
 *
 * [selected] is the chosen device, or `null` when none is chosen.
 */
data class CameraUiState(
    val devices: List<CameraDevice>,
    val selected: String?,
    val lens: Lens = Lens.Back,
    val status: CameraStatus = CameraStatus.Off,
    val webcam: WebcamSetup = WebcamSetup.Ready,
    val turn: Int = 0,
    val saved: SavedWebcam? = null,
    val appsUsing: Boolean = false,
    val savedNotice: Boolean = false,
) {
    /** A camera is selected and its camera, lens and turn differ from the saved setup. */
    val unsaved: Boolean
        get() = selected != null && saved != SavedWebcam(selected, lens, turn)
}
