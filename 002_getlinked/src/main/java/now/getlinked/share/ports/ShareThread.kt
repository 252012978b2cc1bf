package now.getlinked.share.ports

/** Where accepted receives run their work. Implementations must execute
 *  posted work in order. */
fun interface ShareThread {
    /**
     * Work may run before or after post returns, depending on the implementation.
     */
    fun post(work: () -> Unit)

    companion object {
        /** Runs the job where it was posted. */
        val immediate = ShareThread { it() }
    }
}
