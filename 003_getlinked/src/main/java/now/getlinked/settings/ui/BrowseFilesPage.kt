package now.getlinked.settings.ui

/** Browse Files page state; `enabled` is the row's on/off switch. */
data class BrowseFilesPage(val enabled: Boolean = false)
