package now.getlinked.tvplay.ui

/**
 * The full send-picker state in one value.
 */
data class PlayOnTvUiState(
    val item: PlayOnTvItem,
    val tvs: List<PlayOnTvTarget>,
    val phase: PlayOnTvPhase = PlayOnTvPhase.Choosing,
    val needsPro: Boolean = false,
)
