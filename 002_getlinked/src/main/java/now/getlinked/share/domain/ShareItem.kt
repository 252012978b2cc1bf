/*
 * Holds one shared entry as a serializable record whose kind string says which optional fields are
 * filled; each companion factory sets the kind along with only its matching fields.
 */
package now.getlinked.share.domain

import kotlinx.serialization.Serializable

@Serializable
data class ShareItem(
    val kind: String,
    val text: String? = null,
    val url: String? = null,
    val name: String? = null,
    val mime: String? = null,
    val size: Long? = null,
) {
    /**
     * Only the kind string decides this, even if name, mime or size are null.
     */
    val isFile: Boolean get() = kind == FILE

    companion object {
        const val TEXT = "text"
        const val URL = "url"
        const val FILE = "file"

        fun text(text: String) = ShareItem(kind = TEXT, text = text)

        fun url(url: String) = ShareItem(kind = URL, url = url)

        fun file(name: String, mime: String, size: Long) =
            ShareItem(kind = FILE, name = name, mime = mime, size = size)
    }
}
