package now.getlinked.sound.domain

/**
 * Sound state of the phone: one [PhoneVolume] per [PhoneStream], the [RingMode],
 * and whether the microphone is muted.
 *
 * [silentAllowed] tells whether [RingMode.Silent] may be selected.
 */
data class PhoneSound(
    val volumes: List<PhoneVolume>,
    val ringMode: RingMode,
    val silentAllowed: Boolean = true,
    val micMuted: Boolean = false,
    /**
     * Whether the phone has a microphone to mute.
     */
    val hasMic: Boolean = false,
) {
    /**
     * Returns null when the stream has no entry; if several share a stream, the first wins.
     */
    fun volume(stream: PhoneStream): PhoneVolume? = volumes.firstOrNull { it.stream == stream }
    fun with(change: PhoneSoundChange): PhoneSound = when (change) {
        is PhoneSoundChange.Level -> withVolume(change.stream) {
            // The stored level is clamped to the stream's own range, e.g. 20 on a 0..15 stream
            // stores 15. The mute test uses the requested level, not the clamped one.
            it.copy(
                level = change.level.coerceIn(it.min, it.max),
                // A non-zero level lifts an existing mute; a level of zero keeps it.
                muted = it.muted && change.level == 0,
            )
        }
        is PhoneSoundChange.Muted -> withVolume(change.stream) { it.copy(muted = change.muted) }
        is PhoneSoundChange.Ring -> copy(ringMode = change.mode)
        is PhoneSoundChange.MicMuted -> copy(micMuted = change.muted)
    }

    /**
     * A stream with no entry is left absent rather than added; every entry for the stream is
     * changed.
     */
    private fun withVolume(stream: PhoneStream, change: (PhoneVolume) -> PhoneVolume) = copy(
        volumes = volumes.map { if (it.stream == stream) change(it) else it },
    )
}
