package now.getlinked.mac.link.presenters

import now.getlinked.notifications.application.AppIconMirror
import now.getlinked.notifications.domain.AppIconImage
import now.getlinked.notifications.domain.NotificationItem

/** Looks up the app icon for a notification item. */
internal class NotificationHistoryIcon(private val mirror: AppIconMirror) : (NotificationItem) -> AppIconImage? {
    /**
     * Nullable result passes straight from the mirror; callers handle a missing icon.
     */
    override fun invoke(item: NotificationItem): AppIconImage? =
        mirror.icon(item)
}
