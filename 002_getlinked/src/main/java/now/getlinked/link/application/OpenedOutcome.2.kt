/*
 * Maps a list of opened peers to the Opened outcome.
 */
package now.getlinked.link.application

import now.getlinked.link.application.PeerLinks.Outcome
import now.getlinked.link.domain.LinkPeer

/**
 * The peer list is ignored, so every call yields Opened.
 */
private suspend fun openedOutcome(peers: List<LinkPeer>): Outcome =
    Outcome.Opened
