/*
 * Lets MacCloud.awaken be passed wherever a () -> Unit is expected.
 */
package now.getlinked.mac.account

internal class AwakenAgainReference( private val cloud : MacCloud) : () -> Unit {
    override fun invoke() {
        cloud.awaken()
    }
}
