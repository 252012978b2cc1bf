/*
 * Runs SleepNow in the cloud's background context, suspending the caller until it finishes, and
 * returns its result.
 */
package now.getlinked.mac.account

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class SleepOnBackground(private val cloud: MacCloud) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean = withContext(cloud.background, SleepNow(cloud))
}
