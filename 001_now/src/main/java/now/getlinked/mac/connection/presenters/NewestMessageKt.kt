@file:JvmName("NewestMessageKt")

package now.getlinked.mac.connection.presenters

import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import java.util.Base64
import now.getlinked.connection.ui.MenuMessages
import now.getlinked.messages.application.MessageInbox
import org.jetbrains.skia.Image

/** The first conversation of the inbox as a menu row; null when there is none. */
internal fun newestMessage(inbox: MessageInbox.State, picture: (String) -> ImageBitmap? = ::decodePicture): NewestMessage? {
    val newest = inbox.conversations.firstOrNull() ?: return null
    val last = newest.summary.last
    // In a group the row names whoever sent the last message, falling back to the title when that
    // sender is null; other conversations, or one with no last message, show the title.
    val sender = if (newest.summary.group && last != null) last.sender ?: newest.summary.title else newest.summary.title

    // The unread count is the whole inbox's, not this conversation's; the body is empty without a
    // last message.
    return NewestMessage(
        key = newest.key,
        row = MenuMessages(
            sender = sender,
            text = last?.text ?: "",
            unread = inbox.unread,
            avatar = newest.summary.avatar?.let(picture),
        ),
    )
}

/** Decodes a base64 avatar to a bitmap, or null when it does not decode. */
private fun decodePicture(base64: String): ImageBitmap? =
    runCatching { Image.makeFromEncoded(Base64.getDecoder().decode(base64)).toComposeImageBitmap() }.getOrNull()
