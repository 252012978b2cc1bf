package now.getlinked.mac.connection.presenters

import now.getlinked.connection.ui.MenuAppIcon
import now.getlinked.mac.notifications.presenters.AppIconBitmaps
import now.getlinked.notifications.domain.NotificationRecord

// The distinct apps seen in the current notifications (first one per app), each
// with its icon from the shared bitmap cache.
fun menuAppIcons(notifications: List<NotificationRecord>): List<MenuAppIcon> =
    notifications.distinctBy { it.notification.appName }.map {
        // Only the first record per app name supplies the icon, and order follows first
        // appearance.
        MenuAppIcon(it.notification.appName, AppIconBitmaps.shared.get(it.icon))
    }
