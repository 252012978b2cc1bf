package now.getlinked.notifications.domain

/** The state shown for one phone: its settings (show notifications, sync the clipboard,
 *  mirroring), the captured notifications, shared clips and reported apps, plus UI state
 *  such as the expanded notification and the reply draft. */
data class PhoneState(
    val phone: PhoneInfo,
    val showOnMac: Boolean,
    val notifications: List<PhoneNotification>,
    val syncClipboard: Boolean,
    val clips: List<PhoneClip>,
    val apps: List<PhoneApp>,
    val expandedNotification: String? = null,
    val replyDraft: String = "",
    val mirroring: Boolean = false,
    val showAll: Boolean = false,
) {
    /** How many of the reported apps are enabled. */
    val appsOn: Int get() = apps.count { it.enabled }

    /** Whether every messaging app is enabled ([true]) or not ([false]); [null] when no
     *  messaging apps have been reported. */
    val messagingAppsOn: Boolean? get() = apps.filter { it.messaging }.takeIf { it.isNotEmpty() }?.all { it.enabled }

    /**
     * Counts across all captured notifications, not just [listed]: with 10 notifications, 5 of
     * them unread, and [showAll] off, this is 5 though only 3 are listed.
     */
    val unread: Int get() = notifications.count { it.unread }

    /** The captured notifications to list — the few latest, or all of them when [showAll]. */
    val listed: List<PhoneNotification> get() = if (showAll) notifications else notifications.take(LATEST)

    /**
     * take keeps the first LATEST entries; with fewer notifications than that, all of them are
     * listed.
     */
    companion object {
        /** How many of the latest notifications [listed] returns unless [showAll]. */
        const val LATEST = 3
    }
}
