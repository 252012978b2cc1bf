package now.getlinked.mac.app

import now.getlinked.mac.display.presenters.ScreenPermissionsPresenter

/**
 * Forwards the close request of the permission prompt to the presenter.
 */
internal class ScreenPermissionsCloseAction(
    private val presenter: ScreenPermissionsPresenter,
) : () -> Unit {
    /**
     * Holds no state of its own; every call reaches the presenter.
     */
    override fun invoke() {
        presenter.onClose()
    }
}
