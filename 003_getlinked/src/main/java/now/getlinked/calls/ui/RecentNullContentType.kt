package now.getlinked.calls.ui

/** Default content type for the recent rows: none. */
object RecentNullContentType : (Any?) -> Any? {
    /**
     * Returning null for every row puts all recent rows in one content type.
     */
    override fun invoke(item: Any?): Any? = null
}
