/*
 * Reports or requests the permission through suspending calls that each return a
 * NotificationPermission, while openSettings returns nothing.
 */
package now.getlinked.access.ports

import now.getlinked.access.domain.NotificationPermission

/**
 * The app's own notification permission.
 */
interface AppNotifications {
    suspend fun permission(): NotificationPermission

    suspend fun ask(): NotificationPermission

    fun openSettings()
}
