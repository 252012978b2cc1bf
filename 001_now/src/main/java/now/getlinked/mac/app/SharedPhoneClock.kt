package now.getlinked.mac.app

/** The wall clock handed to the shared-phone wiring. */
private data object SharedPhoneClock : () -> Long {
    /**
     * Milliseconds since the Unix epoch, read fresh on every call.
     */
    override fun invoke(): Long = System.currentTimeMillis()
}
