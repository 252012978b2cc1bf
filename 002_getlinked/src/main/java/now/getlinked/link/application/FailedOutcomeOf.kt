/*
 * Pulls a failure out of a dial entry's outcome.
 */
package now.getlinked.link.application

import now.getlinked.link.application.PeerLinks.Dial
import now.getlinked.link.application.PeerLinks.Outcome

/**
 * Suspends until the entry's outcome completes; any outcome other than Failed gives null.
 */
internal suspend fun failedOutcomeOf(entry: Dial): Outcome.Failed? =
    entry.outcome.await() as? Outcome.Failed
