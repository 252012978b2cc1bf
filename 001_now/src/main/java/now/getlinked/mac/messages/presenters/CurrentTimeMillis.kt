/*
 * Supplies wall-clock time in epoch milliseconds as a plain function value.
 */
package now.getlinked.mac.messages.presenters

object CurrentTimeMillis : () -> Long {

    override fun invoke() = System.currentTimeMillis()
}
