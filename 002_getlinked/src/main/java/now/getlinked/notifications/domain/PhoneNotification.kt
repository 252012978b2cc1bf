package now.getlinked.notifications.domain

import now.getlinked.presence.domain.SeenAgo

/** One notification mirrored from the phone. */
data class PhoneNotification(
    val id: String,
    val app: String,
    val title: String,
    val text: String?,
    val time: SeenAgo,
    val initials: String? = null,
    /** The source app's icon, when available. */
    val icon: AppIconImage? = null,
    val hidden: Boolean = false,
    val canReply: Boolean = false,
    val actions: List<String> = emptyList(),
    val onPhone: Boolean = true,
    val unread: Boolean = false,
)
