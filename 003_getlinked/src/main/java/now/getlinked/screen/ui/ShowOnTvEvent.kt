package now.getlinked.screen.ui

/** Inputs of the show-on-TV flow. */
sealed interface ShowOnTvEvent {
    /** Start showing. */
    data object Start : ShowOnTvEvent
    /** Stop showing. */
    data object Stop : ShowOnTvEvent
    /** Dismiss the current outcome. */
    data object Dismiss : ShowOnTvEvent
}
