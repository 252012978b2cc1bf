/*
 * Key function that returns null for every item passed in.
 */
package now.getlinked.messages.ui

object DefaultItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
