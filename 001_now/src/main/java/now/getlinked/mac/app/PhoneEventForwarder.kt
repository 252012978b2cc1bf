/*
 * Adapts PhonePresenter to a (PhoneEvent) -> Unit function, so each invoke passes the event to
 * onEvent.
 */
package now.getlinked.mac.app

import now.getlinked.mac.notifications.presenters.PhonePresenter
import now.getlinked.notifications.domain.PhoneEvent

internal class PhoneEventForwarder(private val receiver: PhonePresenter) : (PhoneEvent) -> Unit {
    override fun invoke(p1: PhoneEvent): Unit = receiver.onEvent(p1)
}
