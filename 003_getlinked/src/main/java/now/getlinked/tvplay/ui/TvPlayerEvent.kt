package now.getlinked.tvplay.ui

/** Remote/D-pad events the player reacts to. */
sealed interface TvPlayerEvent {
    data object Toggle : TvPlayerEvent
    /**
     * ms is signed. A negative value seeks backward and a positive value seeks forward.
     */
    data class SeekBy(val ms: Long) : TvPlayerEvent
    data object Back : TvPlayerEvent
}
