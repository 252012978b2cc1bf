package now.getlinked.notifications.domain

import kotlinx.serialization.Serializable

/**
 * One phone notification as it travels over the link. [key] is unique per phone; [when] is when the
 * phone posted it, [messaging] the phone's verdict on whether it is a message, and [appVersion]
 * names the version of the app icon that goes with it.
 */
@Serializable
data class NotificationItem(
    val key: String,
    val app: String,
    val appName: String,
    val title: String? = null,
    val text: String? = null,
    val subText: String? = null,
    val `when`: Long? = null,
    val actions: List<NotificationAction> = emptyList(),
    val messaging: Boolean = false,
    val appVersion: Long? = null,
)
