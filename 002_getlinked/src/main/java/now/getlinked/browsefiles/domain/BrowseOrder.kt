package now.getlinked.browsefiles.domain

/** Lays out a listing for the viewer. */
object BrowseOrder {
    /** The [entries] whose name holds [filter] in any case, folders first, each group in [sort] order. */
    fun arrange(entries: List<BrowseEntry>, filter: String, sort: BrowseSort): List<BrowseEntry> {
        val query = filter.trim()
        val kept = if (query.isEmpty()) entries else entries.filter { it.name.contains(query, ignoreCase = true) }
        val byName = compareBy(String.CASE_INSENSITIVE_ORDER, BrowseEntry::name)
        val order = when (sort) {
            BrowseSort.NameAscending -> byName
            BrowseSort.NameDescending -> byName.reversed()
            BrowseSort.NewestFirst -> compareByDescending(BrowseEntry::modified).then(byName)
            BrowseSort.OldestFirst -> compareBy(BrowseEntry::modified).then(byName)
        }
        return kept.sortedWith(compareByDescending(BrowseEntry::folder).then(order))
    }
}
