package now.getlinked.settings.ui

/**
 * A conversation listed as still to finish: its id, title and a text snippet.
 */
data class TextsToFinish(
    val id: String,
    val title: String,
    val snippet: String,
)
