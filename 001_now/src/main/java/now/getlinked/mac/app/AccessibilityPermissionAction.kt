/*
 * Serves as a no-argument callback that tells the screen permissions presenter to open
 * Accessibility.
 */
package now.getlinked.mac.app

import now.getlinked.mac.display.presenters.ScreenPermissionsPresenter

internal class AccessibilityPermissionAction(
    private val presenter: ScreenPermissionsPresenter,
) : () -> Unit {
    override fun invoke() {
        presenter.onOpenAccessibility()
    }
}
