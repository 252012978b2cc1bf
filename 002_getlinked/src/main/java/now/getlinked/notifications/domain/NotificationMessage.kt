/*
 * Groups the serializable notification message kinds under one sealed interface, so a when over
 * NotificationMessage can cover all seven cases exhaustively.
 */
package now.getlinked.notifications.domain

import kotlinx.serialization.Serializable

sealed interface NotificationMessage {
    @Serializable data class Posted(val n: NotificationItem) : NotificationMessage
    /**
     * more is nullable with a null default, so input that lacks it still decodes.
     */
    @Serializable data class Snapshot(val items: List<NotificationItem>, val more: Boolean? = null) : NotificationMessage
    @Serializable data class Removed(val key: String) : NotificationMessage
    @Serializable data class Dismiss(val key: String) : NotificationMessage
    /**
     * text defaults to null, so an Action may omit it.
     */
    @Serializable data class Action(val key: String, val index: Int, val text: String? = null) : NotificationMessage

    @Serializable data class AppIcon(val app: String, val version: Long, val data: String, val name: String? = null) : NotificationMessage

    @Serializable data class IconAsk(val apps: List<String>) : NotificationMessage
}
