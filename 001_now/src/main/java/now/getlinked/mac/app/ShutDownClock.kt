package now.getlinked.mac.app

/** The wall clock handed to the shut-down presenter. */
internal data object ShutDownClock : () -> Long {
    /**
     * Wall-clock milliseconds since the Unix epoch, read on every call.
     */
    override fun invoke(): Long = System.currentTimeMillis()
}

/** The wall clock handed to the shutdown wiring. */
internal data object ShutdownClock : () -> Long {
    /**
     * Read on each call, so it follows system clock changes.
     */
    override fun invoke(): Long = System.currentTimeMillis()
}
