/*
 * Maps an index to its item's content type; out-of-range indexes throw.
 */
package now.getlinked.messages.ui

class ContentTypeFunction(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
