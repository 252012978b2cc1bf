/*
 * Shutdown UI state as one data-class value whose defaults give the start: not off, no until time,
 * not confirming, choice UntilTurnedOn, no ResumeAsk, place Phone.
 */
package now.getlinked.link.ui.shutdown

import now.getlinked.link.domain.ShutDownFor
import now.getlinked.link.domain.UntilTime

data class ShutDownUiState(
    val off: Boolean = false,
    val until: UntilTime? = null,
    val confirming: Boolean = false,
    val choice: ShutDownFor = ShutDownFor.UntilTurnedOn,
    val asking: ResumeAsk? = null,
    val turningOn: Boolean = false,
    val place: ShutDownPlace = ShutDownPlace.Phone,
)
