/*
 * Holds the phone's notification settings and decides per app whether to show its notifications,
 * using the muted and allowed app sets.
 */
package now.getlinked.notifications.domain

/** Notification settings of the phone. */
data class PhoneSettings(
    val showNotifications: Boolean = true,
    val syncClipboard: Boolean = true,
    val deviceNames: Map<String, String> = emptyMap(),
    val mutedApps: Set<String> = emptySet(),
    val allowedApps: Set<String> = emptySet(),
) {
    /**
     * The answer comes entirely from MessagingFilter.shows, which also receives this instance's
     * mutedApps and allowedApps.
     */
    fun showsApp(app: String, messaging: Boolean): Boolean =
        MessagingFilter.shows(app, messaging, mutedApps, allowedApps)
}
