package now.getlinked.mac.app

import now.getlinked.mac.sound.presenters.SoundPresenter
import now.getlinked.sound.ui.SoundEvent

/** Forward a sound event to the presenter. */
fun soundEventReference(presenter: SoundPresenter): (String, SoundEvent) -> Unit {
    // Every event reaches this one presenter instance, bound at creation.
    return presenter::onEvent
}
