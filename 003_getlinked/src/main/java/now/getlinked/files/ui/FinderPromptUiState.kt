package now.getlinked.files.ui

/** State of the Finder prompt: which device it is for and whether it is enabled. */
public data class FinderPromptUiState(val device: String = "", val enabled: Boolean = false)
