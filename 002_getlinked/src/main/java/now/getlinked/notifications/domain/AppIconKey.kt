package now.getlinked.notifications.domain

/**
 * The identity an icon is keyed by: the app and the version installed.
 */
data class AppIconKey(val app: String, val version: Long)
