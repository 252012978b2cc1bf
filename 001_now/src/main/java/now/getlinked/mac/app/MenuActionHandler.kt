/*
 * Callback that hands each menu action, without filtering, to the menu presenter's onAction
 * method.
 */
package now.getlinked.mac.app

import now.getlinked.connection.ui.MenuAction
import now.getlinked.mac.connection.presenters.MenuPresenter

internal class MenuActionHandler(
    private val presenter: MenuPresenter,
) : (MenuAction) -> Unit {
    override fun invoke(action: MenuAction) {
        presenter.onAction(action)
    }
}
