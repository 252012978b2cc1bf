/*
 * Takes no arguments and returns null on every call.
 */
package now.getlinked.mac.connection.presenters

private object NullVoidAction : () -> Void? {
    override fun invoke() = null
}
