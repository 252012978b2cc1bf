/*
 * Exposes a StorePresenter as a (StoreEvent) -> Unit that hands every event to onEvent unchanged.
 */
package now.getlinked.store.ui

import now.getlinked.store.presenters.StorePresenter

private class EventRelayAlt(private val presenter: StorePresenter) : (StoreEvent) -> Unit {
    override fun invoke(event: StoreEvent) {
        presenter.onEvent(event)
    }
}
