/*
 * Callback that passes each cameras UI event straight to the held cameras presenter's onEvent,
 * with no filtering.
 */
package now.getlinked.mac.app

import now.getlinked.remotecamera.presenters.CamerasPresenter
import now.getlinked.remotecamera.ui.CamerasEvent

internal class CamerasEventHandler(
    private val presenter: CamerasPresenter,
) : (CamerasEvent) -> Unit {
    override fun invoke(event: CamerasEvent) {
        presenter.onEvent(event)
    }
}
