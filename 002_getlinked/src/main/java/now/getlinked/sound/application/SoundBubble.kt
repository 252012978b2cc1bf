package now.getlinked.sound.application

import now.getlinked.sound.domain.MacSound

/** A Mac's sound together with the name it came [from]. */
data class SoundBubble(val from: String, val sound: MacSound)
