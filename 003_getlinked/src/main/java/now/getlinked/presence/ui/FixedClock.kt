package now.getlinked.presence.ui

/** A clock that always reads the same instant. */
class FixedClock(private val atMs: Long) : () -> Long {
    /**
     * Every call returns the same value, so time never moves forward.
     */
    override fun invoke(): Long = atMs
}
