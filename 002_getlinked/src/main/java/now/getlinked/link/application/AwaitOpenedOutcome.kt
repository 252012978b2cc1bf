/*
 * Turns a possible earlier dial failure, or else a finished wait for opened peers, into one
 * outcome.
 */
package now.getlinked.link.application

import kotlinx.coroutines.Deferred

import now.getlinked.link.application.PeerLinks.Outcome
import now.getlinked.link.domain.LinkPeer

/**
 * A non-null failure is returned without awaiting; otherwise the peer list is awaited and
 * discarded.
 */
internal suspend fun awaitOpenedOutcome(
    failed: Outcome.Failed?,
    opened: Deferred<List<LinkPeer>>,
): Outcome = failed ?: opened.await().let { Outcome.Opened }
