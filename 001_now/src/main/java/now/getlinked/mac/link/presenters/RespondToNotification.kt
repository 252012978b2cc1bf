/*
 * Passes a notification response straight to the features' responded call.
 */
package now.getlinked.mac.link.presenters

import now.getlinked.notifications.domain.NotificationResponse

suspend fun LinkFeatures.respondToNotification(response: NotificationResponse) = responded(response)
