/*
 * Holds one listed item's display data, with size and modified already formatted as text.
 */
package now.getlinked.files.ui

import androidx.compose.ui.graphics.ImageBitmap

data class FileEntry(
    val path: String,
    val name: String,
    val kind: FileKind,
    val size: String?,
    val modified: String,
    val selected: Boolean = false,
    val thumbnail: ImageBitmap? = null,
)
