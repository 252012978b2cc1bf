package now.getlinked.browsefiles.ui

import now.getlinked.browsefiles.application.BrowseFolder
import now.getlinked.browsefiles.application.BrowseState
import now.getlinked.browsefiles.domain.BrowseSort

/** The UI's own shape for a Browse Files moment, so the compose layer renders from plain data
 *  and the wire vocabulary stays out of the screens. `content` is the one slot for what the
 *  listing area shows: offline, loading, a reason the listing is unavailable, a problem, a
 *  query that matched nothing, or the shown entries. */
public data class BrowseFilesUiState(
    val macName: String,
    val crumbs: List<String>,
    val content: BrowseContent,
    val selected: Set<String> = emptySet(),
    val selectedBytes: Long = 0,
    val selectionHasFolder: Boolean = false,
    val download: BrowseDownloadUi? = null,
    val outcome: BrowseOutcomeUi? = null,
    val confirming: Long? = null,
    val query: String = "",
    val sort: BrowseSort = BrowseSort.NameAscending,
) {
    /**
     * Selection mode is derived from the selected set rather than stored, so the two cannot
     * disagree.
     */
    public val selecting: Boolean get() = selected.isNotEmpty()
    /**
     * Crumbs always start with the home label, so one crumb means the root: ["Home"] is home,
     * ["Home", "Docs"] is not.
     */
    public val atHome: Boolean get() = crumbs.size <= 1

    /** True when the sort/filter row shows, iff there is something to arrange: a non-empty
     *  listing, or a query that matched nothing. Exhaustive `when` on the sealed slot. */
    public val arranging: Boolean get() = when (content) {
        is BrowseContent.Entries -> content.entries.isNotEmpty()
        is BrowseContent.NoMatch -> true
        BrowseContent.Offline,
        BrowseContent.Loading,
        is BrowseContent.Off,
        BrowseContent.NotIncluded,
        BrowseContent.NotOwn,
        is BrowseContent.Problem -> false
    }

    public companion object {
        public fun of(state: BrowseState, macName: String, homeLabel: String): BrowseFilesUiState {
            val content = when {
                // Offline is checked first, so no availability answer or folder state shows while
                // disconnected.
                !state.connected -> BrowseContent.Offline
                // Only an explicit false shows a reason. Null falls through to the folder state,
                // and an unrecognised reason shows as Off.
                state.available == false -> when (state.reason) {
                    "not-included" -> BrowseContent.NotIncluded
                    "not-own" -> BrowseContent.NotOwn
                    else -> BrowseContent.Off(state.asked)
                }
                else -> when (val f = state.folder) {
                    BrowseFolder.Loading -> BrowseContent.Loading
                    is BrowseFolder.Entries -> {
                        val shown = state.shown
                        // The folder has entries, but the query filtered every one out.
                        if (shown.isEmpty() && f.entries.isNotEmpty()) {
                            // The query is trimmed for display, so "  cat " is shown as "cat".
                            BrowseContent.NoMatch(state.query.trim())
                        } else {
                            // An empty folder also lands here, with an empty list, because no
                            // entries were filtered out.
                            BrowseContent.Entries(shown)
                        }
                    }
                    is BrowseFolder.Refused -> when (f.reason) {
                        "not-included" -> BrowseContent.NotIncluded
                        "access" -> BrowseContent.Problem(BrowseProblem.Access)
                        "outside" -> BrowseContent.Problem(BrowseProblem.Outside)
                        "off" -> BrowseContent.Off(state.asked)
                        "missing" -> BrowseContent.Problem(BrowseProblem.Missing)
                        "not-own" -> BrowseContent.NotOwn
                        else -> BrowseContent.Problem(BrowseProblem.Failed)
                    }
                }
            }
            // Only the "packing" download stage sets the flag; any other stage maps to false.
            return BrowseFilesUiState(
                macName = macName,
                crumbs = listOf(homeLabel) + state.path.names,
                content = content,
                selected = state.selected,
                selectedBytes = state.selectedBytes,
                selectionHasFolder = state.selectionHasFolder,
                download = state.download?.let { BrowseDownloadUi(it.stage == "packing", it.done, it.total) },
                outcome = state.outcome?.let { BrowseOutcomeUi(it.key, it.names, it.reason) },
                confirming = state.confirming,
                query = state.query,
                sort = state.sort,
            )
        }
    }
}
