package now.getlinked.share.ports

import now.getlinked.link.domain.LinkPeer

/** Resolve how a paired peer participates. */
fun interface SharedPeers {
    /**
     * Never returns null; every paired peer resolves to one of the SharedPeer cases.
     */
    fun of(peer: LinkPeer): SharedPeer
}
