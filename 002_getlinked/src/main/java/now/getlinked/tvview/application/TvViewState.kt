package now.getlinked.tvview.application

import now.getlinked.tvview.domain.TvViewPhase

/**
 * The viewer-side state handed to renderers: the target name, the session phase, the two refusal flags
 * and whether the device is connected.
 */
data class TvViewState(
    val deviceName: String,
    val phase: TvViewPhase = TvViewPhase.Off,
    val needsPro: Boolean = false,
    val blackNote: Boolean = false,
    val connected: Boolean = true,
)
