package now.getlinked.designsystem.components

import androidx.compose.ui.graphics.ImageBitmap

/** Profile photos by their URL, kept once loaded. The URL is the cache key. */
object ProfilePhotoCache {

  /** Fetches the photo at a URL; finds nothing until one is set. */
  var loader: suspend (String) -> ImageBitmap? = { null }

  /** URL to the photo once it has been loaded. */
  private val kept = HashMap<String, ImageBitmap>()

  /** The photo at [url], if one is loaded. */
  fun cached(url: String): ImageBitmap? = kept[url]

  /** Remember [photo] against [url]. */
  fun keep(url: String, photo: ImageBitmap) {
    // A later photo for the same URL replaces the earlier one; nothing here ever removes an entry,
    // so the cache only grows.
    kept[url] = photo
  }

  /** The kept photo at [url], or else one fetched by [loader], which is then kept. */
  internal suspend fun load(url: String): ImageBitmap? = kept[url] ?: loader(url)?.also { kept[url] = it }
}
