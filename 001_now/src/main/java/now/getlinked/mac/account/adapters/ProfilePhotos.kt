package now.getlinked.mac.account.adapters

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.skia.Image
import java.net.URI

/** Turns an account's photo URL into a paintable picture, best effort. */
internal object ProfilePhotos {
    /**
     * Applies to connecting and to each read separately, so a full download can take longer.
     */
    private const val TIMEOUT_MS = 10_000

    /** Null on no network or a bad image. */
    suspend fun load(url: String): ImageBitmap? =
        withContext(Dispatchers.IO) {
            // A bad URL, network failure or undecodable image all end as null.
            runCatching {
                val connection = URI(url).toURL().openConnection()
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                val bytes = connection.getInputStream().use { it.readBytes() }
                Image.makeFromEncoded(bytes).toComposeImageBitmap()
            }.getOrNull()
        }
}
