/*
 * Exposes MacApp.showPhone as a no-argument function that callers can hold and invoke.
 */
package now.getlinked.mac.app

internal class MacAppShowPhoneRef(private val receiver: MacApp) : () -> Unit {

    override fun invoke() = receiver.showPhone()

}
