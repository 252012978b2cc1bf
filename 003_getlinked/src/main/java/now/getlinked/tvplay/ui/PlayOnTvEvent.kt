package now.getlinked.tvplay.ui

/**
 * What the user actions on the sheet become.
 */
sealed interface PlayOnTvEvent {
    data class Pick(val tv: String) : PlayOnTvEvent
    data object PlayPause : PlayOnTvEvent
    /**
     * Moves playback by [ms] from the current position, while [SeekTo] sets an absolute position.
     */
    data class SeekBy(val ms: Long) : PlayOnTvEvent
    data class SeekTo(val ms: Long) : PlayOnTvEvent
    data object Stop : PlayOnTvEvent
    data object Dismiss : PlayOnTvEvent
    data object Upgrade : PlayOnTvEvent
}
