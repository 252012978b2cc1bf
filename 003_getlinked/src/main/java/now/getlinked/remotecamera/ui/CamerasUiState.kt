package now.getlinked.remotecamera.ui

/**
 * Every field has a default, so CamerasUiState() means no tiles, no pin and no full view.
 */
data class CamerasUiState(
    val tiles: List<CameraTile> = emptyList(),
    val talk: TalkBar? = null,
    val pin: CameraPin? = null,
    /** Id of the camera shown full size, or null. */
    val full: String? = null,
    val settings: Boolean = false,
    val cameraMode: CameraModeUi? = null,
    val photoSaved: Boolean? = null,
    val viewerOnly: Boolean = false,
)
