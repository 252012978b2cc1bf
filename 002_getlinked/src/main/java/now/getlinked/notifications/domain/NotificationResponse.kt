/*
 * Models the replies about a peer's mirrored notifications: requests for all of them, or
 * dismissals and actions aimed at one notification by key.
 */
package now.getlinked.notifications.domain

import now.getlinked.link.domain.Fingerprint

sealed interface NotificationResponse {
    val peer: Fingerprint

    data class ShowAll(override val peer: Fingerprint) : NotificationResponse

    data class MarkAllRead(override val peer: Fingerprint) : NotificationResponse

    data class Dismissed(override val peer: Fingerprint, val key: String) : NotificationResponse

    /**
     * index picks which action to run, and text defaults to null.
     */
    data class Action(override val peer: Fingerprint, val key: String, val index: Int, val text: String? = null) :
        NotificationResponse
}
