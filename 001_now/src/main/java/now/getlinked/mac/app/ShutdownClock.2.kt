package now.getlinked.mac.app

/** The wall clock handed to the shutdown wiring. */
internal data object ShutdownClock : () -> Long {
    /**
     * Read on each call, so it follows system clock changes.
     */
    override fun invoke(): Long = System.currentTimeMillis()
}
