package now.getlinked.link.ports

/**
 * A registration of the ports' callbacks that can be cancelled.
 */
fun interface LinkRegistration {
    /**
     * Ends this registration; its callbacks should no longer be delivered.
     */
    fun cancel()
}
