/*
 * Implements NotificationCenter by writing notifications, summaries and notices as log lines
 * through the supplied function instead of showing them. Permission queries answer Allowed without
 * prompting, and removal does nothing.
 */
package now.getlinked.mac.notifications.adapters

import now.getlinked.access.domain.NotificationPermission
import now.getlinked.mac.notifications.ports.AppNotice
import now.getlinked.mac.notifications.ports.NoticeResponse
import now.getlinked.mac.notifications.ports.NotificationCenter
import now.getlinked.mac.notifications.ports.NotificationOpened
import now.getlinked.notifications.domain.MirroredNotification
import now.getlinked.notifications.domain.NotificationResponse
import now.getlinked.notifications.domain.NotificationSummary

class LoggingNotificationCenter(private val log: (String) -> Unit) : NotificationCenter {
    /**
     * Callers can set these callbacks, but nothing in this class calls them.
     */
    override var onResponse: ((NotificationResponse) -> Unit)? = null
    override var onOpened: ((NotificationOpened) -> Unit)? = null
    override var onNotice: ((NoticeResponse) -> Unit)? = null
    /**
     * Only logs a message; it never asks for permission.
     */
    override fun requestAuthorization() {
        log("Notification Center needs the packaged app; not asking for permission")
    }
    override suspend fun permission() = NotificationPermission.Allowed
    override suspend fun ask() = NotificationPermission.Allowed

    override fun show(notification: MirroredNotification) {
        // The logged title comes from UserNotificationMapping.title.
        log("Notification from ${notification.deviceName}: ${UserNotificationMapping.title(notification)}")
    }

    override fun summarize(summary: NotificationSummary) {
        // Apps are joined with joinToString's default ", " separator, for example "3 notifications
        // from Phone: Mail, Chat".
        log("${summary.count} notifications from ${summary.deviceName}: ${summary.apps.joinToString()}")
    }

    override fun remove(identifiers: List<String>) {}

    override fun post(notice: AppNotice) = log("Notice: ${notice.title}")
}
