/*
 * Calls MacCloud.sleeping whenever invoked, so it can be passed wherever a () -> Unit is accepted.
 */
package now.getlinked.mac.account

internal class SleepingReference( private val cloud : MacCloud) : () -> Unit {
    override fun invoke() {
        cloud.sleeping()
    }
}
