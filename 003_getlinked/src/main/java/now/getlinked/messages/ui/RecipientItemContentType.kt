package now.getlinked.messages.ui

/** Content type for the recipients list: maps an index to the content type of the recipient at that index. */
class RecipientItemContentType(
    private val contentType: (TextRecipient) -> Any?,
    private val items: List<TextRecipient>,
) : (Int) -> Any? {
    /**
     * Recipients with equal content types can reuse each other's composition slots.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
