/*
 * Waits on the connected-peers flow for a session's peer.
 */
package now.getlinked.link.application

import kotlinx.coroutines.flow.first

import now.getlinked.link.domain.LinkPeer

/**
 * Returns the first emitted list holding the session peer; first throws if the flow ends first.
 */
internal suspend fun PeerLinks.openedPeers(session: LinkSession): List<LinkPeer> =
    link.connected.first { peers -> peers.matchesSessionPeer(session) }
