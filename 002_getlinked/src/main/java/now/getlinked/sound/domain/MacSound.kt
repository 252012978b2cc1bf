package now.getlinked.sound.domain

import kotlin.math.roundToInt

/**
 * The Mac's sound state: the output level, the alert level, their mute switches, the selected
 * output among the known [outputs], and the microphone's mute. An immutable value; [with] returns
 * a copy with one change applied.
 */
data class MacSound(
    val level: Int,
    val muted: Boolean,
    val alertLevel: Int,
    val alertMuted: Boolean,
    /** The selected output, as [SoundOutput.id]; null when none is known. */
    val output: String? = null,
    val outputs: List<SoundOutput> = emptyList(),
    /** The microphone's mute switch. */
    val micMuted: Boolean = false,
    /** Whether the Mac has a microphone. */
    val hasMic: Boolean = false
) {
    /** The entry of [outputs] whose id is [output], or null if there is none. */
    val current: SoundOutput?
        get() = outputs.find { it.id == output }

    /** Whether the [current] output is settable; true when [current] is null. */
    val settable: Boolean
        get() = current?.settable ?: true

    /**
     * A new state with [change] applied. Levels are clamped to 0..100; a level change keeps the
     * mute only when the new level is 0.
     */
    fun with(change: MacSoundChange): MacSound =
        when (change) {
            is MacSoundChange.Level -> {
                val level = change.level.coerceIn(0, MAX)
                // Any nonzero level clears the mute; a level of 0 leaves the mute switch as it
                // was.
                copy(level = level, muted = muted && level == 0)
            }
            is MacSoundChange.Step -> {
                val level = stepped(level, change.steps)
                // Same mute rule as an absolute level: landing on 0 keeps the mute, any other
                // result clears it.
                copy(level = level, muted = muted && level == 0)
            }
            is MacSoundChange.Muted -> copy(muted = change.muted)
            is MacSoundChange.Alert -> copy(alertLevel = change.level.coerceIn(0, MAX))
            is MacSoundChange.AlertMuted -> copy(alertMuted = change.muted)
            is MacSoundChange.Output -> copy(output = change.id)
            is MacSoundChange.MicMuted -> copy(micMuted = change.muted)
        }

    companion object {
        const val MAX = 100
        const val STEPS = 16

        /**
         * Moves [level] (0..100) by [steps] on a 16-step grid: the level is rounded to the nearest
         * step, shifted, clamped to 0..16 and converted back to a rounded percentage.
         */
        fun stepped(level: Int, steps: Int): Int {
            // Float division keeps the fraction before rounding: level 50 gives 8.0, so index 8,
            // and one step up makes 9.
            val index = (level * STEPS / MAX.toFloat()).roundToInt() + steps
            // Back to a percentage: 9 * 100 / 16 = 56.25, rounded to 56. Steps past either end
            // stop at 0 or 100.
            return (index.coerceIn(0, STEPS) * MAX / STEPS.toFloat()).roundToInt()
        }
    }
}
