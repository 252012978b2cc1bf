package now.getlinked.link.application

import now.getlinked.link.domain.ReachFailure

/**
 * Opened, when the session came up, and otherwise failed with the reason it closed.
 */
internal suspend fun LinkSession.openedOrFailed(): PeerLinks.Outcome =
    if (hasOpened) PeerLinks.Outcome.Opened else PeerLinks.Outcome.Failed(ReachFailure.ofClosed(closedWith))
