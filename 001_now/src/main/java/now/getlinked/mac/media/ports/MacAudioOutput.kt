package now.getlinked.mac.media.ports

import now.getlinked.media.ui.AudioOutputKind

/**
 * One selectable audio output as the Mac reports it.
 *
 * @property id The identifier [MacAudio.select] takes.
 * @property name The human-readable device name.
 * @property kind The device's classification.
 * @property active True on the current default output.
 * @property settable Whether [MacAudio.select] can actually set this device.
 */
data class MacAudioOutput(
    val id: String,
    val name: String,
    val kind: AudioOutputKind,
    val active: Boolean,
    val settable: Boolean = true,
)
