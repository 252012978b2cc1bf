/*
 * Suspends until the cloud's devices handle sign-in; the given scope is not used.
 */
package now.getlinked.mac.account

import kotlinx.coroutines.CoroutineScope

class SignInDevicesWait(private val cloud: MacCloud) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        cloud.devices.signedIn()
    }
}
