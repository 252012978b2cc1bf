package now.getlinked.mac.app

import now.getlinked.access.ui.FeatureSetupEvent
import now.getlinked.mac.link.presenters.DeviceSetupPresenter

/**
 * Forwards device setup UI events to the presenter.
 */
internal class DeviceSetupEventHandler(
    private val presenter: DeviceSetupPresenter,
) : (FeatureSetupEvent) -> Unit {
    /**
     * Takes the shared FeatureSetupEvent type but feeds only the device setup presenter.
     */
    override fun invoke(event: FeatureSetupEvent) {
        presenter.onEvent(event)
    }
}
