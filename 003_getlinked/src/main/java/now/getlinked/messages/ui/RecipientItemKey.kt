package now.getlinked.messages.ui

/** Item key for the recipients list: maps an index to the key of the recipient at that index. */
class RecipientItemKey(
    private val key: (TextRecipient) -> Any,
    private val items: List<TextRecipient>,
) : (Int) -> Any {
    /**
     * Lazy lists require unique keys; index must lie within items.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
