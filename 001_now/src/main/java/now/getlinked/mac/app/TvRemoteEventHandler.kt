package now.getlinked.mac.app

import now.getlinked.tvremote.ui.TvRemoteEvent
import now.getlinked.tvremote.ui.TvRemotePresenter

/**
 * Routes TV remote UI events for a device to the presenter.
 */
internal class TvRemoteEventHandler(
    private val presenter: TvRemotePresenter,
) : (String, TvRemoteEvent) -> Unit {
    /**
     * The device id is passed unchanged, so the presenter must handle unknown ids.
     */
    override fun invoke(deviceId: String, event: TvRemoteEvent) {
        presenter.onEvent(deviceId, event)
    }
}
