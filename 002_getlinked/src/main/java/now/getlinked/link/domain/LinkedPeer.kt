package now.getlinked.link.domain

/** A linked peer and whether its link is up right now. */
data class LinkedPeer(
    val peer: LinkPeer,
    /** Whether this peer is currently connected. */
    val connected: Boolean,
    /** When the peer was linked, if known. */
    val linkedAt: Long?,
)
