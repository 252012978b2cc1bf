package now.getlinked.mac.account

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.withContext

/**
 * Sign-in on demand. Any [previous] sign-in is cancelled and awaited first; once
 * the account is signed in, [cloud]'s devices are told so on the background
 * dispatcher.
 */
class SignInTask(
    private val previous: Job?,
    private val cloud: MacCloud,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The previous sign-in has fully stopped before this one calls signIn.
        previous?.cancelAndJoin()
        // Devices are told only when signIn returns true.
        if (cloud.account.signIn()) {
            withContext(cloud.background, SignInDevicesWait(cloud))
        }
    }
}
