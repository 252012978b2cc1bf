package now.getlinked.files.ui

/** What the central content area is showing. */
sealed interface FilesContent {

    /** No device is selected. */
    data object NoDevice : FilesContent

    /** A listing was requested but has not come back yet. */
    data object Loading : FilesContent

    /** The entries of the current listing. */
    data class Listing(val entries: List<FileEntry>) : FilesContent
}
