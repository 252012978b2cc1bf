package now.getlinked.link.ports

/**
 * A place to run work on the right thread without depending on any UI.
 */
fun interface LinkThread {
    /**
     * Runs [work]; with [Here] it runs synchronously before returning.
     */
    fun run(work: () -> Unit)

    companion object {
        /**
         * Runs on the caller. Suitable when no main thread is needed.
         */
        val Here = LinkThread { it() }
    }
}
