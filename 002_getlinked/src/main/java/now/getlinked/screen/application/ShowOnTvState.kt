package now.getlinked.screen.application

/**
 * Sealed, so an exhaustive when must handle every state.
 */
sealed interface ShowOnTvState {
    data object Offering : ShowOnTvState

    data object Asking : ShowOnTvState

    data object Showing : ShowOnTvState

    /**
     * @param reason why the host refused, or null.
     */
    data class Refused(val reason: String?) : ShowOnTvState

    data object NoAnswer : ShowOnTvState

    public data class Ended(val reason: String?) : ShowOnTvState
}
