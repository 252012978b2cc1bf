/*
 * Maps a finished Unit result to the Stopped outcome.
 */
package now.getlinked.link.application

import now.getlinked.link.application.PeerLinks.Outcome

/**
 * The Unit argument is ignored; every call yields Stopped.
 */
internal suspend fun stoppedOutcome(unit: Unit): Outcome =
    Outcome.Stopped
