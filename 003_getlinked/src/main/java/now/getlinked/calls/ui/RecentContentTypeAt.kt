package now.getlinked.calls.ui

/** Maps a list index to the content type of the recent row at that index. */
class RecentContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<RecentRow>
) : (Int) -> Any? {
    /**
     * An index outside items throws; a null result is allowed as the type.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
