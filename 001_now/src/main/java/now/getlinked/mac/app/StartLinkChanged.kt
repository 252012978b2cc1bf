/*
 * Builds a coroutine block that, when launched, reports the given device's fingerprint value to
 * the finder as changed.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.CoroutineScope

import now.getlinked.link.domain.Fingerprint

internal fun startLinkChanged(
    macApp: MacApp,
    device: Fingerprint,
): suspend CoroutineScope.() -> Unit = {
    macApp.finder.changed(device.value)
}
