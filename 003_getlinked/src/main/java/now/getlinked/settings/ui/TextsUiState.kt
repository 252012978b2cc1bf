package now.getlinked.settings.ui

/**
 * Presentation state for the text-message card.
 */
data class TextsUiState(
    val reading: Boolean,
    val sending: Boolean,
    val sims: List<TextsSim> = emptyList(),
    /** Chosen SIM, or null when none is chosen. */
    val sim: Int? = null,
    val drafts: List<TextsDraft> = emptyList(),
    val toFinish: List<TextsToFinish> = emptyList(),
    val app: String,
    val restricted: Boolean = false,
)
