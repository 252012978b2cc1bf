/*
 * Holds one notification mirrored from a linked peer, with its read and on-phone flags, and turns
 * it into the StoredNotification form.
 */
package now.getlinked.notifications.domain

import now.getlinked.link.domain.Fingerprint

data class NotificationRecord(
    val peer: Fingerprint,
    val deviceName: String,
    val notification: NotificationItem,
    val receivedAt: Long,
    val read: Boolean,
    val onPhone: Boolean,
    val icon: AppIconImage? = null,
) {
    /**
     * Recomputed on every read from the peer and the notification key.
     */
    val identifier: String get() = MirroredNotification.identifier(peer, notification.key)

    /**
     * The icon is not passed on, and the peer goes in as its fingerprint value.
     */
    fun stored(): StoredNotification = StoredNotification(peer.value, deviceName, notification, receivedAt, read, onPhone)
}
