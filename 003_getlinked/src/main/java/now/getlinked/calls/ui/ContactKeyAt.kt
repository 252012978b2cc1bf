package now.getlinked.calls.ui

/** Maps a list index to the key of the contact row at that index. */
class ContactKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<ContactRow>
) : (Int) -> Any {
    /**
     * An index outside items throws, and keys must stay unique within the list.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
