package now.getlinked.mac.notifications.presenters

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import now.getlinked.notifications.domain.AppIconImage
import org.jetbrains.skia.Image

/** Turns an [AppIconImage] into a Compose bitmap. Decoded bitmaps (or a failed decode, as null)
 *  are cached by id; the cache is cleared once it holds [MAX_ICONS] entries. */
internal class AppIconBitmaps {
    /**
     * A failed decode is stored as null, so a bad image is not decoded again on the next call.
     */
    private val decoded = mutableMapOf<String, ImageBitmap?>()

    @Synchronized
    operator fun get(icon: AppIconImage?): ImageBitmap? {
        if (icon == null) return null
        // containsKey tells a cached failure (null) apart from an id that was never seen.
        if (decoded.containsKey(icon.id)) return decoded[icon.id]
        val image = runCatching { Image.makeFromEncoded(icon.png).toComposeImageBitmap() }.getOrNull()
        // The map is cleared before the insert, so it never holds more than MAX_ICONS entries.
        if (decoded.size >= MAX_ICONS) decoded.clear()
        return image.also { decoded[icon.id] = it }
    }

    companion object {
        val shared = AppIconBitmaps()
        private const val MAX_ICONS = 256
    }
}
