/*
 * Suspend callback that asks the Mac owner to confirm a remote PIN change and returns their
 * answer.
 */
package now.getlinked.mac.app

import org.jetbrains.compose.resources.getString

import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_pin_change_reason

internal class ConfirmRemotePinChange(private val macApp: MacApp) : suspend () -> Boolean {
    override suspend fun invoke(): Boolean {
        // Loads the localized reason text from the Compose resources before asking.
        val message = getString(Res.string.remote_pin_change_reason)
        return macApp.macOwner.confirm(message)
    }
}
