package now.getlinked.messages.ui

/** Default content type for recipient items: always `null`. */
object RecipientItemNoKey : (Any) -> Any? {
    /**
     * Returning null gives every item the same default content type.
     */
    override fun invoke(it: Any): Any? = null
}
