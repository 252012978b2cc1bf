/*
 * Holds one sender's message text, unread count and optional avatar.
 */
package now.getlinked.connection.ui

import androidx.compose.ui.graphics.ImageBitmap

data class MenuMessages(
    val sender: String,
    val text: String,
    val unread: Int,
    val avatar: ImageBitmap? = null,
)
