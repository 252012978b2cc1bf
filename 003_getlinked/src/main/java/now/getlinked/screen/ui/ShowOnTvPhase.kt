package now.getlinked.screen.ui

/** Where the show-on-TV flow stands. */
sealed interface ShowOnTvPhase {
    /** Nothing running. */
    data object Ready : ShowOnTvPhase
    /**
     * Offering and Asking hold no data; only Refused and Ended carry a reason.
     */
    data object Offering : ShowOnTvPhase
    data object Asking : ShowOnTvPhase
    /** Live. */
    data object Showing : ShowOnTvPhase
    /** The TV refused. */
    data class Refused(val why: ShowOnTvRefusal) : ShowOnTvPhase
    /** No answer came. */
    data object NoAnswer : ShowOnTvPhase
    /** It ended. */
    data class Ended(val why: ShowOnTvEnd) : ShowOnTvPhase
}
