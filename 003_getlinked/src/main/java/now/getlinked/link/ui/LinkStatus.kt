package now.getlinked.link.ui

import now.getlinked.display.domain.ExtendAvailability

/**
 * Where the phone stands with the watch it links to.
 *
 * Each state other than [NotLinked] carries the MAC of the watch it refers to.
 */
sealed interface LinkStatus {
    /** No watch is linked. */
    data object NotLinked : LinkStatus
    /** Looking for the watch [mac]; [connecting] is set while a connection to it is being made. */
    data class Looking(val mac: String, val connecting: Boolean = false) : LinkStatus
    /** Linked to [mac], but the link is paused. */
    data class Paused(val mac: String) : LinkStatus
    /** Connected to [mac]. [extend] says whether extending is available. */
    data class Connected(val mac: String, val extend: ExtendAvailability = ExtendAvailability.Available) : LinkStatus
}
