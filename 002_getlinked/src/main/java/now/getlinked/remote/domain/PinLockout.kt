package now.getlinked.remote.domain

/**
 * The running lockout: [wrong] counts the run of misses within one round of
 * five, [lockouts] how many rounds she has already waited out (what picks the
 * next wait), and [until] a timed wait's expiry (epoch ms; null while she may
 * guess).
 */
public data class PinLockout(
    val wrong: Int = 0,
    val lockouts: Int = 0,
    val until: Long? = null,
) {
    /** How many guesses remain before she is made wait. */
    public val triesLeft: Int get() = 5 - wrong

    /** How LONG her next wait will be, should she run out of her guesses now. */
    public val nextWaitMs: Long get() = RemotePin.waitMs(lockouts)

    /** Whether she is waiting out a timed lockout at [now]. */
    public fun locked(now: Long): Boolean = until != null && now < until

    /** The state after one miss at [now]: five misses start a timed wait. */
    public fun failed(now: Long): PinLockout {
        val wrongNow = wrong + 1
        // The wait is looked up with the count before this lockout, so the first lockout uses
        // waitMs(0).
        return if (wrongNow >= 5) {
            // A timed wait, then a fresh round of misses.
            PinLockout(
                wrong = 0,
                lockouts = lockouts + 1,
                until = now + RemotePin.waitMs(lockouts),
            )
        } else {
            // A miss clears any expired until, so locked() stays false until the next fifth miss.
            // It does not check locked() itself.
            copy(wrong = wrongNow, until = null)
        }
    }
}
