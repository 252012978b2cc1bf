package now.getlinked.mac.messages.presenters

import androidx.compose.ui.graphics.ImageBitmap

// Access-ordered, so the least recently used picture is evicted first.
class PictureCache : LinkedHashMap<String, ImageBitmap>(64, 0.75f, true) {
  override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ImageBitmap>) =
    size > 400
}
