package now.getlinked.mac.app

/**
 * Wall-clock milliseconds, the clock handed to the remote-terminal host.
 */
internal object ClockMillis : () -> Long {
    /**
     * Wall-clock time can jump backwards or forwards when the system clock changes.
     */
    override fun invoke() = System.currentTimeMillis()
}
