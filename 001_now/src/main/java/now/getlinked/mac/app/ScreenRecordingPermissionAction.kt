package now.getlinked.mac.app

import now.getlinked.mac.display.presenters.ScreenPermissionsPresenter

/**
 * Forwards the request to open the Screen Recording settings to the presenter.
 */
internal class ScreenRecordingPermissionAction(
    private val presenter: ScreenPermissionsPresenter,
) : () -> Unit {
    /**
     * Each call reaches the presenter; repeated requests are not deduplicated here.
     */
    override fun invoke() {
        presenter.onOpenScreenRecording()
    }
}
