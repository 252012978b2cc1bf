package now.getlinked.find.domain

import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/** Every duration and count that bounds a ring, in one place. */
object RingLimits {
    val Ring: Duration = 5.minutes
    val PushWindow: Duration = 10.minutes
    val LinkAnswer: Duration = 10.seconds

    val ReadEvery: Duration = 3.seconds
    val RingGrace: Duration = 30.seconds
    val NoteFor: Duration = 6.seconds
    val ScreenGrace: Duration = 2.seconds
    val TorchEvery: Duration = 250.milliseconds

    /** How many rings a guest may start in [GuestRingWindow]. */
    const val GuestRingsPerHour: Int = 10
    /**
     * The window that GuestRingsPerHour counts against. Changing only this breaks that name: 2
     * hours would allow 10 rings per 2 hours.
     */
    val GuestRingWindow: Duration = 1.hours

    val GuestQuiet: Duration = 10.minutes
}
