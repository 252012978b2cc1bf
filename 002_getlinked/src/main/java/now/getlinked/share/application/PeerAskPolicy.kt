/*
 * Decides for each link peer whether to ask before accepting content, which name to show and which
 * share it belongs to, and records always-accept choices. Every decision starts from standing,
 * which classifies the peer through SharedPeers. It then turns an own peer whose origin is a share
 * into an unknown share. Always-accept entries are keyed by share and fingerprint, so accepting a
 * device under one share does not carry over to another share.
 */
package now.getlinked.share.application

import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.PeerOrigin
import now.getlinked.share.ports.AcceptedPeer
import now.getlinked.share.ports.AlwaysAccepted
import now.getlinked.share.ports.AskPolicy
import now.getlinked.share.ports.SharedPeer
import now.getlinked.share.ports.SharedPeers

class PeerAskPolicy(
    private val peers: SharedPeers,
    private val always: AlwaysAccepted,
    private val deviceName: (LinkPeer) -> String = LinkPeer::name,
) : AskPolicy {
    /**
     * Own peers are never asked about and unknown shares always are. Guests and shared devices are
     * asked only when their setting asks and no entry matches their share and fingerprint.
     */
    override fun asks(peer: LinkPeer): Boolean {
        return when (val kind = standing(peer)) {
            SharedPeer.Own -> false
            is SharedPeer.Guest -> kind.filesAsk &&
                !always.contains(AcceptedPeer(kind.share, peer.fingerprint))
            is SharedPeer.SharedDevice -> kind.askBeforeSaving &&
                !always.contains(AcceptedPeer(kind.share, peer.fingerprint))
            is SharedPeer.UnknownShare -> true
        }
    }

    override fun nameOf(peer: LinkPeer): String = when (val kind = standing(peer)) {
        // Only own peers go through deviceName, which defaults to the peer's own name.
        SharedPeer.Own -> deviceName(peer)
        is SharedPeer.Guest -> kind.name
        is SharedPeer.SharedDevice -> kind.name
        is SharedPeer.UnknownShare -> peer.name
    }

    override fun alwaysAccept(peer: LinkPeer) {
        val share = when (val kind = standing(peer)) {
            is SharedPeer.Guest -> kind.share
            is SharedPeer.SharedDevice -> kind.share
            // Nothing is recorded for these, since asks ignores the always-accept set for them.
            SharedPeer.Own, is SharedPeer.UnknownShare -> return
        }
        always.add(AcceptedPeer(share, peer.fingerprint))
    }

    override fun shareOf(peer: LinkPeer): String? = when (val kind = standing(peer)) {
        SharedPeer.Own -> null
        is SharedPeer.Guest -> kind.share
        is SharedPeer.SharedDevice -> kind.share
        is SharedPeer.UnknownShare -> kind.share
    }

    /** A peer seen as own but reached through a share is treated as an unknown share. */
    private fun standing(peer: LinkPeer): SharedPeer = peers.of(peer).let { kind ->
        (peer.origin as? PeerOrigin.Shared)?.takeIf { kind == SharedPeer.Own }
            ?.let { SharedPeer.UnknownShare(it.scope) } ?: kind
    }
}
