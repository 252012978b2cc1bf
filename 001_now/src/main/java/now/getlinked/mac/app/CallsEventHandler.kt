package now.getlinked.mac.app

import now.getlinked.calls.ui.CallsEvent
import now.getlinked.mac.calls.presenters.CallsPresenter

/**
 * Routes Calls UI events to the Calls presenter.
 */
internal class CallsEventHandler(
    private val presenter: CallsPresenter,
) : (CallsEvent) -> Unit {
    /**
     * Every event passes straight through; the handler keeps no state.
     */
    override fun invoke(event: CallsEvent) {
        presenter.onEvent(event)
    }
}
