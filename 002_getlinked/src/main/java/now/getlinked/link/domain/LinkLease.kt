package now.getlinked.link.domain

/**
 * One right to talk to a peer, held until it is released.
 */
interface LinkLease {
    /**
     * The peer this lease is for.
     */
    val peer: LinkPeer

    /**
     * Gives the right up.
     */
    fun release()
}
