/*
 * Acts as a flow collector that hands each emitted list of mirrored notifications straight to the
 * notification history's update.
 */
package now.getlinked.mac.link.presenters

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.notifications.application.NotificationHistory
import now.getlinked.notifications.domain.MirroredNotification

internal class HistoryUpdater(private val history: NotificationHistory) : FlowCollector<List<MirroredNotification>> {
    override suspend fun emit(value: List<MirroredNotification>) = history.update(value)
}
