/*
 * Re-checks permissions, then control, then refreshes device setup, in that order within the
 * calling coroutine.
 */
package now.getlinked.mac.app

import kotlinx.coroutines.CoroutineScope

internal class PermissionsAndSetupRefresh(
    private val app: MacApp,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        app.permissions.recheck()
        app.control.recheck()
        app.deviceSetup.refresh()
    }
}
