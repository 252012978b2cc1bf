package now.getlinked.link.application

import now.getlinked.link.domain.OfflineReach
import now.getlinked.link.domain.ReachFailure
import now.getlinked.link.domain.ReachForecast

/** Note shown on a peer's row about how the peer can be reached. */
sealed interface RowReachNote {
    /** An attempt to reach the peer is under way. */
    data object Connecting : RowReachNote

    /**
     * Only built for SameNetworkOnly or Unavailable forecasts, never for Anywhere.
     */
    data class Limited(val forecast: ReachForecast) : RowReachNote

    data class Failed(val failure: ReachFailure) : RowReachNote

    data class Offline(val reach: OfflineReach) : RowReachNote
}
