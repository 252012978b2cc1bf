package now.getlinked.link.ui

import now.getlinked.link.domain.MacAway

/** The phone↔Mac leg as a row renders it. */
sealed interface MacRowStatus {
    /**
     * Only this state counts as connected when MacRow.presence builds the ladder.
     */
    data object Connected : MacRowStatus
    data object Connecting : MacRowStatus
    data object NotConnected : MacRowStatus
    data class Away(val away: MacAway) : MacRowStatus
    data object Unreachable : MacRowStatus
}
