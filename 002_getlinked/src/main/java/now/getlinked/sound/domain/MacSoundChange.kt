package now.getlinked.sound.domain

/**
 * A single change to a [MacSound].
 */
sealed interface MacSoundChange {
    /** The output level, absolute. */
    data class Level(val level: Int) : MacSoundChange

    /** A relative change of the output level, in steps of the 16-step grid (see `MacSound.stepped`). */
    data class Step(val steps: Int) : MacSoundChange

    /** The output's mute switch. */
    data class Muted(val muted: Boolean) : MacSoundChange

    /** The alert level, absolute. */
    data class Alert(val level: Int) : MacSoundChange

    /** The alert's mute switch. */
    data class AlertMuted(val muted: Boolean) : MacSoundChange

    /** Switch the output. */
    data class Output(val id: String) : MacSoundChange

    /** The microphone's mute switch. */
    data class MicMuted(val muted: Boolean) : MacSoundChange
}
