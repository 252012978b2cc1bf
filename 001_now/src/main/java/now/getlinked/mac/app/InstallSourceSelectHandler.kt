package now.getlinked.mac.app

import now.getlinked.install.domain.InstallSource
import now.getlinked.mac.install.presenters.InstallPresenter

/**
 * Forwards install source selections to the install presenter.
 */
internal class InstallSourceSelectHandler(
    private val presenter: InstallPresenter,
) : (InstallSource) -> Unit {
    /**
     * The chosen source passes straight through; nothing is validated or filtered here.
     */
    override fun invoke(source: InstallSource) {
        presenter.select(source)
    }
}
