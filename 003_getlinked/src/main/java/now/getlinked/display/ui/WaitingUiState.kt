package now.getlinked.display.ui

import now.getlinked.devicesharing.ui.TvGuestUsing
import now.getlinked.link.ui.LinkStatus
import now.getlinked.link.ui.MacRow

/**
 * UI-facing projection of the Link state the display shows on the waiting screen.
 * - [link] — the current Link status
 * - [macs] — the MAC rows to show for this Link
 * - [pinFreeMinutes] — minutes left in the PIN-free window, or null when there is none
 * - [guestUsing] — guest usage data, or null when there is none
 */
data class WaitingUiState(
    val link: LinkStatus,
    val macs: List<MacRow> = emptyList(),
    val pinFreeMinutes: Int? = null,
    val guestUsing: TvGuestUsing? = null,
)
