/*
 * Adapts MediaPresenter to a (MediaEvent) -> Unit function, so each invoke passes the event to
 * onEvent.
 */
package now.getlinked.mac.app

import now.getlinked.mac.media.presenters.MediaPresenter
import now.getlinked.media.ui.MediaEvent

internal class MediaEventForwarder(private val receiver: MediaPresenter) : (MediaEvent) -> Unit {
    override fun invoke(p1: MediaEvent): Unit = receiver.onEvent(p1)
}
