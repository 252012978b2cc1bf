package now.getlinked.mac.display.ports

/** Opens and closes the relay's display channel for a peer. */
interface DisplayRelay {
    /** Opens the channel for [peer] at the given size and returns its port. */
    @Throws(Exception::class)
    fun open(peer: String, width: Int, height: Int, touchPort: Int): Int

    /**
     * Takes the port that open returned.
     */
    fun close(port: Int)
}
