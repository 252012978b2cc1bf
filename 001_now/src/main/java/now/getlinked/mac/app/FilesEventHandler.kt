package now.getlinked.mac.app

import now.getlinked.files.ui.FilesEvent
import now.getlinked.mac.files.presenters.FilesPresenter

/**
 * Routes Files UI events to the Files presenter.
 */
internal class FilesEventHandler(
    private val presenter: FilesPresenter,
) : (FilesEvent) -> Unit {
    /**
     * Called synchronously; events are not queued or filtered on the way.
     */
    override fun invoke(event: FilesEvent) {
        presenter.onEvent(event)
    }
}
