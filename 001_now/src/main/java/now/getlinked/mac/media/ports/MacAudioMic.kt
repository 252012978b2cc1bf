package now.getlinked.mac.media.ports

/**
 * The default input (microphone)'s mute + volume.
 *
 * @property muted Whether the input is muted.
 * @property canMute Whether the input's mute can be set.
 * @property volume The input's volume, or `null` when none is available.
 */
data class MacAudioMic(val muted: Boolean, val canMute: Boolean, val volume: Float?)
