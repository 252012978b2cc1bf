package now.getlinked.browsefiles.ui

import now.getlinked.browsefiles.domain.BrowseEntry

/**
 * What the browsing window shows.
 */
sealed interface BrowseContent {
    /** The listing isn't there yet. */
    data object Loading : BrowseContent

    /** The listing loaded with these [entries]. */
    data class Entries(val entries: List<BrowseEntry>) : BrowseContent

    /** The filter [query] matched nothing. */
    data class NoMatch(val query: String) : BrowseContent

    /**
     * Browsing is off; [asked] is true once the guest has asked the hoster.
     */
    data class Off(val asked: Boolean = false) : BrowseContent

    /** The hoster doesn't list the guest. */
    data object NotIncluded : BrowseContent

    /** Browsing is refused because the share isn't the guest's own. */
    data object NotOwn : BrowseContent

    /** The hoster went offline. */
    data object Offline : BrowseContent

    /** A problem — see [BrowseProblem]. */
    data class Problem(val problem: BrowseProblem) : BrowseContent
}
