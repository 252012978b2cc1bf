package now.getlinked.mac.notifications.ports

/**
 * What the user did with an [AppNotice]; [action] is [AppNotice.CLICK] or a button's id.
 */
data class NoticeResponse(
    val identifier: String,
    val action: String,
    val data: Map<String, String>,
)
