package now.getlinked.calls.ui

import androidx.compose.ui.graphics.ImageBitmap

/**
 * One contact on the Contacts tab. Owned by `now.getlinked.calls.ui`.
 */
data class ContactRow(
    val id: String,
    val name: String,
    val numbers: List<NumberRow>,
    val favorite: Boolean = false,
    val photo: ImageBitmap? = null,
)
