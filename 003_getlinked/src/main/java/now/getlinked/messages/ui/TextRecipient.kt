package now.getlinked.messages.ui

import androidx.compose.ui.graphics.ImageBitmap

/** A contact that a new text can be addressed to. */
data class TextRecipient(val name: String, val address: String, val label: String? = null, val avatar: ImageBitmap? = null)
