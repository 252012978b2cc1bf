package now.getlinked.terminal.ui

/** Maps an item index to the key that [key] gives for the item at that index. */
class ItemKeyAt<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    /**
     * An index outside items throws rather than returning a key.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
