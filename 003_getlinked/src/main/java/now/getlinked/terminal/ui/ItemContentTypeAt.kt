package now.getlinked.terminal.ui

/** Maps an item index to the content type that [contentType] gives for the item at that index. */
class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    /**
     * An index outside items throws, and a null content type passes through.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])

}
