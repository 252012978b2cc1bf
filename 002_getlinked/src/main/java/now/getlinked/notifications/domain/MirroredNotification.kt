/*
 * Holds a notification mirrored from a peer device with its flags, keyed by peer and notification
 * key.
 */
package now.getlinked.notifications.domain

import now.getlinked.link.domain.Fingerprint

data class MirroredNotification(
    val peer: Fingerprint,
    val deviceName: String,
    val notification: NotificationItem,
    val quiet: Boolean,
    val icon: AppIconImage? = null,
    val read: Boolean = false,
) {
    val identifier: String
        get() = identifier(peer, notification.key)

    companion object {
        // Used by identifier above; joins the peer's string form and key with a slash, so key "42"
        // gives "<peer>/42".
        fun identifier(peer: Fingerprint, key: String): String =
            "$peer/$key"
    }
}
