package now.getlinked.tvview.ui

import now.getlinked.tvview.domain.TvViewPhase

/**
 * Per-device TV-view state: the live [phase], whether the view needs Pro via [needsPro],
 * and whether to show the black note via [blackNote].
 */
data class TvViewUiState(
    val deviceName: String,
    val phase: TvViewPhase = TvViewPhase.Off,
    val needsPro: Boolean = false,
    val blackNote: Boolean = false,
    /** Whether the device is currently connected. */
    val connected: Boolean = true,
)
