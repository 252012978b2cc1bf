/*
 * Holds one phone's settings: notification, clipboard and call toggles, plus a list of per-app
 * toggles.
 */
package now.getlinked.settings.ui

data class PhoneSettings(
    val showNotifications: Boolean,
    val apps: List<AppToggle>,
    val syncClipboard: Boolean,
    val showPastOnConnect: Boolean = true,
    val ringForCalls: Boolean = true,
) {
    /**
     * Recounted on every read. For example, three app toggles with two enabled give 2.
     */
    val appsOn: Int get() = apps.count { it.enabled }
}
