/*
 * Lists, as one sealed set, the events about notifications, replies, clipboard and per-app
 * settings, so a when over PhoneEvent can cover every case without an else branch.
 */
package now.getlinked.notifications.domain

sealed interface PhoneEvent {
    data class ShowOnMacChanged(val show: Boolean) : PhoneEvent
    data object ClearAll : PhoneEvent
    data object MarkAllRead : PhoneEvent
    data class ShowAllChanged(val show: Boolean) : PhoneEvent
    data class NotificationClicked(val id: String) : PhoneEvent
    /**
     * Carries only the reply text, with no notification id; SendReply names its target separately.
     */
    data class ReplyChanged(val text: String) : PhoneEvent
    data class SendReply(val id: String) : PhoneEvent
    data class NotificationAction(val id: String, val index: Int) : PhoneEvent
    data class Dismiss(val id: String) : PhoneEvent
    data class SyncClipboardChanged(val sync: Boolean) : PhoneEvent
    data class CopyClip(val id: String) : PhoneEvent
    data object SendMacClipboard : PhoneEvent
    data class AppToggled(val id: String, val enabled: Boolean) : PhoneEvent
    data object MessagingAppsToggled : PhoneEvent
}
