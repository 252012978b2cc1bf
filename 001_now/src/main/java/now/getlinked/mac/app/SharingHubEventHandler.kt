/*
 * Callback with an expression body that passes each sharing hub event to the sharing hub
 * presenter's onEvent.
 */
package now.getlinked.mac.app

import now.getlinked.devicesharing.application.SharingHubEvent
import now.getlinked.devicesharing.application.SharingHubPresenter

internal class SharingHubEventHandler(private val presenter: SharingHubPresenter) : (SharingHubEvent) -> Unit {
    override fun invoke(event: SharingHubEvent) = presenter.onEvent(event)
}
