package now.getlinked.camera.ui

import now.getlinked.camera.domain.Lens

/**
 * A camera the user picked earlier, remembered as the device id, the lens, and the image turn.
 */
public data class SavedWebcam(val id: String, val lens: Lens, val turn: Int)
