package now.getlinked.browsefiles.ui

/** The result of a download, as the screen shows it. */
public data class BrowseOutcomeUi(val key: Int, val names: List<String>, val reason: String?)
