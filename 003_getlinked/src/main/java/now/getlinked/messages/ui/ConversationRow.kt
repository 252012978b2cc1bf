/*
 * Immutable data for one conversation row; avatar and app icon may be null, and every flag after
 * time defaults to false unless set.
 */
package now.getlinked.messages.ui

import androidx.compose.ui.graphics.ImageBitmap

data class ConversationRow(
    val id: String,
    val title: String,
    val app: String,
    val appName: String,
    val avatar: ImageBitmap?,
    val snippet: String,
    val time: String,
    val selected: Boolean = false,
    val appIcon: ImageBitmap? = null,
    val unread: Boolean = false,
    val rcs: Boolean = false,
    val draft: Boolean = false,
    val waitingOnPhone: Boolean = false,
    val canDeleteOnPhone: Boolean = false,
)
