package now.getlinked.mac.account

/**
 * Wall-clock time in millis, signaling's clock for the Mac host, the same
 * source as [RingsClock].
 */
object SignalingClock : () -> Long {
    /**
     * Not monotonic, so intervals can go negative if the clock is adjusted.
     */
    override fun invoke(): Long = System.currentTimeMillis()
}
