package now.getlinked.mac.app

import now.getlinked.mac.media.presenters.MediaPresenter
import now.getlinked.media.ui.MediaEvent

/** Forward a media event to the presenter. */
fun mediaEventReference(presenter: MediaPresenter): (MediaEvent) -> Unit {
    // Events always go to this presenter instance, bound at creation.
    return presenter::onEvent
}
