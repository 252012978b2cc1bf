package now.getlinked.notifications.domain

/**
 * Rules for classifying notifications as messaging and deciding whether they are shown.
 */
object MessagingFilter {

    /** Category tags that mark a notification as messaging. */
    const val CATEGORY_MESSAGE = "msg"
    const val CATEGORY_CALL = "call"
    const val CATEGORY_MISSED_CALL = "missed_call"

    /**
     * A null category is never in this set, so it falls through to the other tests.
     */
    private val categories = setOf(CATEGORY_MESSAGE, CATEGORY_CALL, CATEGORY_MISSED_CALL)

    /**
     * Messaging if the category is one of ours, the notification uses messaging style, the app is
     * one of [defaultApps], or it is a known messaging app.
     */
    fun isMessaging(
        app: String,
        category: String?,
        messagingStyle: Boolean,
        defaultApps: Set<String> = emptySet(),
    ): Boolean = category in categories || messagingStyle || app in defaultApps || MessagingApps.isMessaging(app)

    /**
     * `messaging` is the stored verdict, not something recomputed.
     */
    fun isMessaging(item: NotificationItem): Boolean = item.messaging

    /**
     * Whether a notification of this app should be shown.
     *
     * A muted app is never shown, an allowed app always is; otherwise only messaging is shown,
     * unless [messagingByDefault] is off.
     */
    fun shows(
        app: String,
        messaging: Boolean,
        mutedApps: Set<String>,
        allowedApps: Set<String>,
        messagingByDefault: Boolean = true,
    ): Boolean = when {
        // Muted is checked before allowed, so an app in both sets is hidden.
        app in mutedApps -> false
        // Otherwise, with messagingByDefault off, every notification is shown, messaging or not.
        app in allowedApps -> true
        else -> messaging || !messagingByDefault
    }
}
