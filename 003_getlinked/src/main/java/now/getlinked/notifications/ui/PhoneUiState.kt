package now.getlinked.notifications.ui

import androidx.compose.ui.graphics.ImageBitmap
import now.getlinked.notifications.domain.AppIconImage
import now.getlinked.notifications.domain.PhoneClip
import now.getlinked.notifications.domain.PhoneState

/**
 * Phone state plus its decoded app icons and clip thumbnails, keyed by id.
 */
data class PhoneUiState(
    val device: PhoneState,
    val icons: Map<String, ImageBitmap> = emptyMap(),
    val thumbnails: Map<String, ImageBitmap> = emptyMap(),
) {
    /**
     * Returns null when there is no image or no decoded bitmap under its id.
     */
    fun icon(image: AppIconImage?): ImageBitmap? =
        image?.let { icons[it.id] }

    /**
     * Returns null when no thumbnail for this clip's id is in the map.
     */
    fun thumbnail(clip: PhoneClip.Image): ImageBitmap? =
        thumbnails[clip.id]
}
