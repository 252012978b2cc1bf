/*
 * Matches a peer list against a session's peer.
 */
package now.getlinked.link.application

import now.getlinked.link.domain.LinkPeer

/**
 * If session.peer is null, each fingerprint is compared with null.
 */
internal fun List<LinkPeer>.matchesSessionPeer(session: LinkSession): Boolean =
    any { it.fingerprint == session.peer?.fingerprint }
