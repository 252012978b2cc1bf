package now.getlinked.link.domain

/** Visible state of one Mac link. */
data class MacLink(
    val mac: LinkPeer,
    val state: MacLinkState,
    /** A connect attempt for this Mac last failed. */
    val connectFailed: Boolean = false,
    /** A connect attempt for this Mac was held. */
    val held: Boolean = false,
    /** The typed cause of the most recent failed connect attempt, if any. */
    val failure: ReachFailure? = null,
) {
    /**
     * Only the Connected state counts; connectFailed and held do not affect this.
     */
    val isConnected: Boolean get() = state is MacLinkState.Connected
}
