package now.getlinked.mac.app

/**
 * Wall-clock time in milliseconds for the nearby messenger.
 */
internal object NearbyMessengerClock : () -> Long {
    /**
     * Epoch milliseconds from the system clock, so not monotonic.
     */
    override fun invoke(): Long = System.currentTimeMillis()
}
