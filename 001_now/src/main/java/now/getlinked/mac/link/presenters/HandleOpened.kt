/*
 * Passes an opened notification to opened, then to onNotificationOpened, in that order.
 */
package now.getlinked.mac.link.presenters

import now.getlinked.mac.notifications.ports.NotificationOpened

/** Handles a notification being opened. */
suspend fun LinkFeatures.handleOpened(notification: NotificationOpened) {
    opened(notification)
    onNotificationOpened(notification)
}
