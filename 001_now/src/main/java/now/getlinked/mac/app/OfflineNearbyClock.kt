package now.getlinked.mac.app

/**
 * Wall-clock time in milliseconds for the offline-Nearby runtime.
 */
internal object OfflineNearbyClock : () -> Long {
    /**
     * Epoch milliseconds from the system clock, so not monotonic.
     */
    override fun invoke(): Long = System.currentTimeMillis()
}
