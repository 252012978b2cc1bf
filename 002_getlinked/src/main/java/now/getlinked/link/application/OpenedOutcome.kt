package now.getlinked.link.application

import now.getlinked.link.domain.LinkPeer

/** The peers arriving means the session has opened. */
internal suspend fun openedOutcome(peers: List<LinkPeer>): PeerLinks.Outcome =
    PeerLinks.Outcome.Opened
