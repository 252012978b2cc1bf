package now.getlinked.sound.domain

/**
 * A single change the user asks for, one type for every control.
 */
sealed interface PhoneSoundChange {
    /**
     * The level may be out of range here; clamping happens when it is applied.
     */
    data class Level(val stream: PhoneStream, val level: Int) : PhoneSoundChange
    data class Muted(val stream: PhoneStream, val muted: Boolean) : PhoneSoundChange
    data class Ring(val mode: RingMode) : PhoneSoundChange
    data class MicMuted(val muted: Boolean) : PhoneSoundChange
}
