package now.getlinked.messages.ui

import androidx.compose.ui.graphics.ImageBitmap

/** A messaging app that conversations can be filtered by. */
data class MessagingAppFilter(
    val app: String,
    val name: String,
    val icon: ImageBitmap? = null,
)
