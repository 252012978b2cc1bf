/*
 * Calls MacCloud.awaken each time it is invoked as a () -> Unit.
 */
package now.getlinked.mac.account

internal class AwakenReference( private val cloud : MacCloud) : () -> Unit {
    override fun invoke() {
        cloud.awaken()
    }
}
