package now.getlinked.browsefiles.application

import now.getlinked.browsefiles.domain.BrowseEntry

/** The listing the panel shows, or why there is not one. */
sealed interface BrowseFolder {
    /** The listing has not arrived yet. */
    data object Loading : BrowseFolder
    /** The listing arrived. */
    data class Entries(val entries: List<BrowseEntry>) : BrowseFolder
    /** The folder did not open. */
    data class Refused(val reason: String) : BrowseFolder
}
