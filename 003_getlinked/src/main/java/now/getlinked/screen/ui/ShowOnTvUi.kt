package now.getlinked.screen.ui

/**
 * UI state of the show-on-TV flow.
 */
data class ShowOnTvUi(
    val phase: ShowOnTvPhase,
)
