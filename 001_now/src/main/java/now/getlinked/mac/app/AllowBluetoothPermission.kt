/*
 * Suspend callback that takes a coroutine scope and grants the Bluetooth permission through the
 * app's Mac privacy component.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.CoroutineScope

import now.getlinked.access.domain.MacPermission

internal class AllowBluetoothPermission(private val macApp: MacApp) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        macApp.macPrivacy.allow(MacPermission.Bluetooth)
    }
}
