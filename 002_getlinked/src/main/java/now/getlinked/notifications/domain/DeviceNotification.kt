package now.getlinked.notifications.domain

/**
 * A notification together with whether it is ongoing and whether it is a group summary.
 */
data class DeviceNotification(
        val item: NotificationItem,
        val ongoing: Boolean = false,
        val groupSummary: Boolean = false,
) {
        /** Forwarded only if neither ongoing nor a group summary, not from [ownApp] and not muted. */
        fun isForwarded(ownApp: String, mutedApps: Set<String>): Boolean =
                !ongoing && !groupSummary && item.app != ownApp && item.app !in mutedApps
}
