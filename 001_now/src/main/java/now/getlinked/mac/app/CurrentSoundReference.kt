package now.getlinked.mac.app

import now.getlinked.mac.sound.adapters.MacSoundSource
import now.getlinked.sound.domain.MacSound

/** The current sound, as read from the source. */
fun currentSoundReference(source: MacSoundSource): () -> MacSound? {
    // Reads the source on every call, and no sound is kept here.
    return { source.current() }
}
