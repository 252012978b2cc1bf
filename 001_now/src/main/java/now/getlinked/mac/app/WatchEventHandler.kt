/*
 * Callback that passes each watch UI event, unchanged, to the watch presenter's onEvent method.
 */
package now.getlinked.mac.app

import now.getlinked.remotecamera.presenters.WatchPresenter
import now.getlinked.remotecamera.ui.WatchEvent

internal class WatchEventHandler(
    private val presenter: WatchPresenter,
) : (WatchEvent) -> Unit {
    override fun invoke(event: WatchEvent) {
        presenter.onEvent(event)
    }
}
