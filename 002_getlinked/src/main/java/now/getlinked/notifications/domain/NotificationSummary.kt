package now.getlinked.notifications.domain

import now.getlinked.link.domain.Fingerprint

/**
 * A summary of the mirrored notifications from one linked device.
 */
data class NotificationSummary(
    val peer: Fingerprint,
    val deviceName: String,
    val count: Int,
    val apps: List<String>,
) {
    val identifier: String get() = identifier(peer)

    /**
     * The device or the apps behind the mirrors. Only the first [MAX_APPS] names are spoken, the rest are
     * counted.
     */
    fun sources(
        and: (String, String) -> String,
        others: (Int) -> String,
    ): String {
        val shown = apps.take(MAX_APPS).toMutableList()
        // Null unless apps exceeds MAX_APPS, so others is never called with zero or less.
        val hidden = (apps.size - MAX_APPS).takeIf { it > 0 }
        hidden?.let { shown += others(it) }

        // For example, five apps A to E pass "A, B, C" and others(2) to and. With no apps this
        // falls back to deviceName.
        return when (shown.size) {
            0 -> deviceName
            1 -> shown.single()
            else -> and(shown.dropLast(1).joinToString(", "), shown.last())
        }
    }

    companion object {
        const val KEY = "summary"
        const val MAX_APPS = 3
        fun identifier(peer: Fingerprint): String = MirroredNotification.identifier(peer, KEY)
    }
}
