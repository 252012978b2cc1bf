/*
 * Keeps a received notification with its peer, device, time and read and on-phone flags in
 * serializable form.
 */
package now.getlinked.notifications.domain

import kotlinx.serialization.Serializable
import now.getlinked.link.domain.Fingerprint

@Serializable
data class StoredNotification(
    val peer: String,
    val deviceName: String,
    val notification: NotificationItem,
    val receivedAt: Long,
    val read: Boolean = false,
    val onPhone: Boolean = false
) {
    /**
     * Wraps the stored peer string in a Fingerprint and attaches the icon, which may be null.
     */
    fun record(icon: AppIconImage?): NotificationRecord =
        NotificationRecord(Fingerprint(peer), deviceName, notification, receivedAt, read, onPhone, icon)
}
