/*
 * Requests the Bluetooth permission through the app's Mac privacy object, suspending until that
 * call returns.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.CoroutineScope

import now.getlinked.access.domain.MacPermission

/** Asks for the Bluetooth permission. */
class AskBluetoothPermission(private val app: MacApp) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = app.macPrivacy.allow(MacPermission.Bluetooth)
}
