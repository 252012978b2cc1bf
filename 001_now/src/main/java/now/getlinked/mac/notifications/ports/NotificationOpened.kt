package now.getlinked.mac.notifications.ports

import now.getlinked.link.domain.Fingerprint

/**
 * The user opened a delivered alert.
 */
data class NotificationOpened(
    val peer: Fingerprint,
    val app: String,
    val title: String?,
    val replied: Boolean = false,
)
