package now.getlinked.mac.media.ports

/**
 * The Mac's audio port: the outputs, the default output's volume and mute,
 * and the default input's mute and volume.
 */
interface MacAudio {
    /** Read the current outputs, volume, mute and mic state. */
    fun read(): MacAudioState

    /** Switch the default output to the device whose id is [id]. */
    fun select(id: String)

    /** Set the default output's volume. */
    fun setVolume(volume: Float)

    /** Set the default output's mute. */
    fun setMuted(muted: Boolean)

    /**
     * Set the default input's mute — the system mic.
     */
    fun setMicMuted(muted: Boolean)

    /** Set the default input's volume. */
    fun setMicVolume(volume: Float)

    /**
     * Invoke [onChange] whenever the audio state changes, so the picker
     * updates live.
     */
    fun listen(onChange: () -> Unit)

    /** A silent [MacAudio] that reports nothing and accepts no-op changes. */
    object None : MacAudio {
        // An empty snapshot: no outputs, unknown volume, unmuted and no mic.
        override fun read() = MacAudioState()

        // Every id is ignored, known or not, and nothing is thrown.
        override fun select(id: String) {}

        override fun setVolume(volume: Float) {}

        override fun setMuted(muted: Boolean) {}

        override fun setMicMuted(muted: Boolean) {}

        override fun setMicVolume(volume: Float) {}

        // onChange is never invoked, so a caller sees only its first read.
        override fun listen(onChange: () -> Unit) {}
    }
}
