/*
 * Callback that hands every developer UI event, unchanged and unfiltered, to the developer
 * presenter's onEvent.
 */
package now.getlinked.mac.app

import now.getlinked.flags.presenters.DeveloperPresenter
import now.getlinked.flags.ui.DeveloperEvent

internal class DeveloperEventHandler(
    private val presenter: DeveloperPresenter,
) : (DeveloperEvent) -> Unit {
    override fun invoke(event: DeveloperEvent) {
        presenter.onEvent(event)
    }
}
