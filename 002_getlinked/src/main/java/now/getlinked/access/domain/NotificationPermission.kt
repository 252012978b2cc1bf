package now.getlinked.access.domain

/**
 * Where the notification permission stands.
 */
enum class NotificationPermission {
    Allowed,
    NotAsked,
    Refused,
}
