package now.getlinked.find.domain

import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/** Every duration and count that bounds a ring, in one place. */
object RingLimits {
    val ring: Duration = 5.minutes
    val pushWindow: Duration = 10.minutes
    val linkAnswer: Duration = 10.seconds

    val readEvery: Duration = 3.seconds
    val ringGrace: Duration = 30.seconds
    val noteFor: Duration = 6.seconds
    val screenGrace: Duration = 2.seconds
    val torchEvery: Duration = 250.milliseconds

    /** How many rings a guest may start in [guestRingWindow]. */
    const val guestRingsPerHour: Int = 10
    /**
     * The window that guestRingsPerHour counts against. Changing only this breaks that name: 2
     * hours would allow 10 rings per 2 hours.
     */
    val guestRingWindow: Duration = 1.hours

    val guestQuiet: Duration = 10.minutes
}
