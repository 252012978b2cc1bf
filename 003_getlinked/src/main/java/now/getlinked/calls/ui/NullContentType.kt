package now.getlinked.calls.ui

/** Default content type for the contact rows: none. */
object NullContentType : (Any?) -> Any? {
    /**
     * Returning null for every row puts all contact rows in one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
