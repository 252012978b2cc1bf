package now.getlinked.punchhole.application

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * How long each face of the halo stays: the bubble, the record before it
 * declines ([poopFor]), the record in the background ([tapsFor]), and the
 * last words.
 */
data class HaloTiming(
    val bubbleFor: Duration = BUBBLE_FOR,
    val poopFor: Duration = 1.toDuration(DurationUnit.MINUTES),
    val tapsFor: Duration = 10.toDuration(DurationUnit.MINUTES),
    val lastWordsFor: Duration = BUBBLE_FOR,
) {
    /**
     * The bubble and the last words both default to this value, so changing it moves both.
     */
    companion object {
        val BUBBLE_FOR: Duration = 3.toDuration(DurationUnit.SECONDS)
    }
}
