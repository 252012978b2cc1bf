package now.getlinked.notifications.domain

import now.getlinked.presence.domain.SeenAgo

/**
 * An app on the control phone. [enabled] is the mirror toggle for this app.
 */
data class PhoneApp(
    val id: String,
    val name: String,
    val enabled: Boolean,
    val lastNotification: SeenAgo? = null,
    /** Launcher icon of the app, if known. */
    val icon: AppIconImage? = null,
    /** True = listed under MESSAGING instead of APPS. */
    val messaging: Boolean = false,
)
