package now.getlinked.files.ui

/**
 * Sealed, so an exhaustive when over these events stops compiling until a newly added event type
 * is handled.
 */
sealed interface FilesEvent {
    /**
     * Devices are selected by position, while places are selected by their id.
     */
    data class DeviceSelected(val index: Int) : FilesEvent
    /** Select a place by its [id]. */
    data class PlaceSelected(val id: String) : FilesEvent
    /** Toggle whether hidden files are shown. */
    data class ShowHiddenFilesChanged(val show: Boolean) : FilesEvent
    data object Upload : FilesEvent
    data object Up : FilesEvent
    data class CrumbSelected(val index: Int) : FilesEvent
    data object NewFolder : FilesEvent
    /** Download the listed [paths]. */
    data class Download(val paths: List<String>) : FilesEvent
    data object DownloadOptions : FilesEvent
    /** Delete the listed [paths]. */
    data class Delete(val paths: List<String>) : FilesEvent
    data object Refresh : FilesEvent
    /** Update the search query. */
    data class SearchChanged(val query: String) : FilesEvent
    data object ClearSearch : FilesEvent
    /** The entry at [path] was clicked. */
    data class EntryClicked(val path: String) : FilesEvent
    /** Cancel the in-flight transfer. */
    data object CancelTransfer : FilesEvent
}
