/*
 * Gives the shutdown UI a plain function value, and each invocation calls the presenter's onEvent
 * synchronously with the same event.
 */
package now.getlinked.mac.app

import now.getlinked.link.presenters.ShutDownPresenter
import now.getlinked.link.ui.shutdown.ShutDownEvent

/**
 * Forwards shutdown UI events to the presenter.
 */
internal class ShutDownEventHandler(
    private val presenter: ShutDownPresenter,
) : (ShutDownEvent) -> Unit {
    override fun invoke(event: ShutDownEvent) {
        presenter.onEvent(event)
    }
}
