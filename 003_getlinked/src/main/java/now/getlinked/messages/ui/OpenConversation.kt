/*
 * Immutable display state for one conversation: its identity, thread items, loading and paging
 * flags, and reply, call and texting capabilities. Fields from draft onward have defaults, so
 * callers may leave them out.
 */
package now.getlinked.messages.ui

import androidx.compose.ui.graphics.ImageBitmap

data class OpenConversation(
    val id: String,
    val title: String,
    val app: String,
    val appName: String,
    val deviceName: String,
    val online: Boolean,
    val avatar: ImageBitmap?,
    val group: Boolean,
    val items: List<ThreadItem>,
    val loading: Boolean,
    val more: Boolean,
    val canReply: Boolean,
    val draft: String = "",
    val reply: ReplyStatus? = null,
    val appIcon: ImageBitmap? = null,
    val canCall: Boolean = false,
    val callsOnly: Boolean = false,
    val texts: TextComposer? = null,
    val rcs: Boolean = false,
    val isText: Boolean = false,
    val textingApp: String? = null,
    val canDeleteOnPhone: Boolean = false,
) {
    /**
     * Recomputed on each read; it is true only when canReply and online are both true, so canReply
     * true with online false gives false.
     */
    val replyable: Boolean get() = canReply && online
}
