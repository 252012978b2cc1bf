package now.getlinked.notifications.ports

import now.getlinked.notifications.domain.MirroredNotification
import now.getlinked.notifications.domain.NotificationSummary

/**
 * Shows, removes and summarizes notifications; remove takes a list so several go in one call.
 */
public interface NotificationPresenter {

    /** Shows the notification. */
    public fun show(notification: MirroredNotification)

    /** Removes the notifications with the given identifiers. */
    public fun remove(identifiers: List<String>)

    /** Shows a summary of notifications. */
    public fun summarize(summary: NotificationSummary)
}
