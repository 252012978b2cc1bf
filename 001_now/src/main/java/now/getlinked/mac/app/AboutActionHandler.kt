package now.getlinked.mac.app

import now.getlinked.about.ui.AboutAction
import now.getlinked.mac.about.presenters.AboutPresenter

/**
 * Forwards about UI actions to the presenter.
 */
internal class AboutActionHandler(
    private val presenter: AboutPresenter,
) : (AboutAction) -> Unit {
    /**
     * Each action passes through unchanged; the presenter decides its effect.
     */
    override fun invoke(action: AboutAction) {
        presenter.onAction(action)
    }
}
