/*
 * Models the rows of a message thread as a closed set of three kinds, day separators, messages and
 * calls, each exposing a string key.
 */
package now.getlinked.messages.ui

import androidx.compose.ui.graphics.ImageBitmap

sealed interface ThreadItem {
    val key: String

    data class Day(val label: String) : ThreadItem {
        /**
         * Derived from the label alone, so two Day items with the same label get equal keys.
         */
        override val key: String
            get() = "day:$label"
    }

    /**
     * Unlike Day, the key is passed in by the caller.
     */
    data class Message(
        override val key: String,
        val text: String,
        val time: String,
        val own: Boolean,
        val sender: String? = null,
        val avatar: ImageBitmap? = null,
        val showSender: Boolean = false,
        val status: TextProgress? = null,
        val retry: Retry? = null,
        val photos: List<ImageBitmap?> = emptyList(),
        val canDeleteOnPhone: Boolean = false,
    ) : ThreadItem

    data class Call(
        override val key: String,
        val caller: String,
        val time: String,
        val missed: Boolean,
        val duration: String? = null,
    ) : ThreadItem
}
