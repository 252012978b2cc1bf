package now.getlinked.files.ui

data class FilesUiState(
    val devices: List<String>,
    val selectedDevice: Int,
    val places: List<FilePlace>,
    val selectedPlace: String,
    val path: List<String>,
    val content: FilesContent,
    val showHiddenFiles: Boolean,
    val transfer: FileTransfer? = null,
    // Name filter applied to the loaded listing: a plain case-insensitive
    // substring match.
    val query: String = "",
) {
    /**
     * A whitespace-only query counts as no search, and matching uses the trimmed query.
     */
    val searching: Boolean get() = query.isNotBlank()

    // What the grid shows: the listing, narrowed by the search query.
    val visibleEntries: List<FileEntry>
        get() {
            // Any content other than a listing yields no entries.
            val entries = (content as? FilesContent.Listing)?.entries.orEmpty()
            return if (searching) {
                entries.filter { it.name.contains(query.trim(), ignoreCase = true) }
            } else {
                entries
            }
        }

    /**
     * Only entries passing the search filter count, so selected items hidden by the query are left
     * out.
     */
    val selectedPaths: List<String>
        get() = visibleEntries.filter { it.selected }.map { it.path }

    val selectedCount: Int
        get() = selectedPaths.size

    // The place matching the selected place id, if any.
    val place: FilePlace?
        get() = places.firstOrNull { it.id == selectedPlace }
}
