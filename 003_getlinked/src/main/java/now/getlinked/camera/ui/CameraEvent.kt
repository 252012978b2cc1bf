package now.getlinked.camera.ui

import now.getlinked.camera.domain.Lens

/**
 * Actions sent from the camera screen.
 */
sealed interface CameraEvent {
    /** Pick which camera to open. */
    data class Select(val id: String) : CameraEvent

    /** Change the wanted lens. */
    data class LensChanged(val lens: Lens) : CameraEvent

    /** Turn the image. */
    data object Turn : CameraEvent

    /** Open the selected camera. */
    data object Start : CameraEvent

    /** Close the camera. */
    data object Stop : CameraEvent

    /** Open the webcam setup. */
    data object SetUpWebcam : CameraEvent

    /** Save the current webcam setup. */
    data object Save : CameraEvent

    /** The "saved" notice has been shown. */
    data object SaveShown : CameraEvent
}
