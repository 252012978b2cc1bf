package now.getlinked.calls.ui

/** Maps a list index to the key of the recent row at that index. */
class RecentKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<RecentRow>
) : (Int) -> Any {
    /**
     * An index outside items throws, and keys must stay unique within the list.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
