/*
 * Holds one immutable snapshot of a folder-browsing view: connection flags, current path, folder
 * load status, selected names, and filter and sort settings. The list properties are derived from
 * the loaded folder and recomputed on each read.
 */
package now.getlinked.browsefiles.application

import now.getlinked.browsefiles.domain.BrowseEntry
import now.getlinked.browsefiles.domain.BrowseOrder
import now.getlinked.browsefiles.domain.BrowsePath
import now.getlinked.browsefiles.domain.BrowseSort
import now.getlinked.link.domain.Fingerprint

data class BrowseState(
    val mac: Fingerprint,
    val connected: Boolean,
    val available: Boolean? = null,
    val reason: String? = null,
    val home: String? = null,
    val path: BrowsePath = BrowsePath.root,
    val folder: BrowseFolder = BrowseFolder.Loading,
    val selected: Set<String> = emptySet(),
    val download: BrowseDownload? = null,
    val outcome: BrowseOutcome? = null,
    val confirming: Long? = null,
    val asked: Boolean = false,
    val query: String = "",
    val sort: BrowseSort = BrowseSort.NameAscending
) {
    /**
     * Empty unless the folder is Entries, for example while it is still Loading.
     */
    val entries: List<BrowseEntry>
        get() = (folder as? BrowseFolder.Entries)?.entries.orEmpty()

    /**
     * Applies the query filter and the chosen sort to entries.
     */
    val shown: List<BrowseEntry>
        get() = BrowseOrder.arrange(entries, query, sort)

    /**
     * Matches against entries rather than shown, so selected items hidden by the query still
     * count. Selected names with no entry are ignored.
     */
    val selection: List<BrowseEntry>
        get() = entries.filter { it.name in selected }

    /**
     * Adds up the size of every selected entry, folders included.
     */
    val selectedBytes: Long
        get() = selection.sumOf { it.size }

    val selectionHasFolder: Boolean
        get() = selection.any { it.folder }
}
