package now.getlinked.mac.media.ports

/**
 * The enumerated outputs plus the default output's volume and mute and the default
 * input's state — the snapshot [MacAudio.read] returns.
 *
 * @property outputs The enumerated outputs; empty when nothing can be enumerated.
 * @property volume The default output's volume, or `null` when unknown.
 * @property muted Whether the default output is muted.
 * @property mic The default input (the system mic)'s mute + volume, or `null` when there is none.
 */
data class MacAudioState(
    val outputs: List<MacAudioOutput> = emptyList(),
    val volume: Float? = null,
    val muted: Boolean = false,
    val mic: MacAudioMic? = null,
)
