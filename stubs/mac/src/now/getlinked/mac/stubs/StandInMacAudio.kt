// Stand-in for the Mac's sound (CoreAudio) off the Mac: two outputs, the built-in speakers and
// headphones, and a microphone. It keeps the default output, its volume and mute and the mic's mute
// and volume itself, and tells its listeners after each change, as CoreAudio's property listeners do.
package now.getlinked.mac.stubs

import now.getlinked.mac.media.ports.MacAudio
import now.getlinked.mac.media.ports.MacAudioMic
import now.getlinked.mac.media.ports.MacAudioOutput
import now.getlinked.mac.media.ports.MacAudioState
import now.getlinked.media.ui.AudioOutputKind

class StandInMacAudio(private val log: (String) -> Unit) : MacAudio {
    private val outputs = listOf(
        MacAudioOutput("speakers", "Mac speakers", AudioOutputKind.Speaker, active = false),
        MacAudioOutput("headphones", "Headphones", AudioOutputKind.Headphones, active = false),
    )
    private var active = outputs.first().id
    private var volume = 0.5f
    private var muted = false
    private var mic = MacAudioMic(muted = false, canMute = true, volume = 0.5f)
    private val listeners = mutableListOf<() -> Unit>()

    @Synchronized
    override fun read() = MacAudioState(
        outputs.map { it.copy(active = it.id == active) },
        volume, muted, mic,
    )

    override fun select(id: String) = change("output $id") { if (outputs.any { it.id == id }) active = id }

    override fun setVolume(volume: Float) = change("volume $volume") { this.volume = volume.coerceIn(0f, 1f) }

    override fun setMuted(muted: Boolean) = change("muted $muted") { this.muted = muted }

    override fun setMicMuted(muted: Boolean) = change("mic muted $muted") { mic = mic.copy(muted = muted) }

    override fun setMicVolume(volume: Float) = change("mic volume $volume") { mic = mic.copy(volume = volume.coerceIn(0f, 1f)) }

    @Synchronized
    override fun listen(onChange: () -> Unit) {
        listeners += onChange
    }

    private fun change(what: String, apply: () -> Unit) {
        val told = synchronized(this) {
            val before = read()
            apply()
            if (read() == before) emptyList() else listeners.toList()
        }
        if (told.isNotEmpty()) log("Sound: $what")
        told.forEach { it() }
    }
}
