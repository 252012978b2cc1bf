/*
 * Adapts a StorePresenter into a plain function that passes each StoreEvent straight to onEvent.
 */
package now.getlinked.store.ui

import now.getlinked.store.presenters.StorePresenter

private class EventRelay(private val presenter: StorePresenter) : (StoreEvent) -> Unit {
    override fun invoke(event: StoreEvent) {
        presenter.onEvent(event)
    }
}
