package now.getlinked.mac.access.adapters

import now.getlinked.access.domain.NotificationPermission
import now.getlinked.access.ports.AppNotifications
import now.getlinked.mac.notifications.ports.NotificationCenter
import now.getlinked.mac.platform.ports.Launcher

/**
 * The Mac's notification permission as [AppNotifications]: read and asked through the
 * [NotificationCenter], with its settings opened in System Settings.
 */
class MacAppNotifications(
    private val center: NotificationCenter,
    private val launcher: Launcher,
) : AppNotifications {

    /**
     * Both the read and the ask are answered by the notification center.
     */
    override suspend fun permission(): NotificationPermission = center.permission()

    override suspend fun ask(): NotificationPermission = center.ask()

    /**
     * Same page as MacPermission.Notifications.settingsPage, written out separately, so the two
     * strings must change together.
     */
    override fun openSettings() = launcher.open(NOTIFICATION_SETTINGS)

    private companion object {
        const val NOTIFICATION_SETTINGS =
            "x-apple.systempreferences:com.apple.Notifications-Settings.extension"
    }
}
