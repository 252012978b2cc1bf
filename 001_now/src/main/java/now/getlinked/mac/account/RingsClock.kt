package now.getlinked.mac.account

/**
 * Wall-clock time in millis.
 */
object RingsClock : () -> Long {
    /**
     * Wall-clock time, not monotonic: it can jump when the system clock changes.
     */
    override fun invoke(): Long = System.currentTimeMillis()
}
