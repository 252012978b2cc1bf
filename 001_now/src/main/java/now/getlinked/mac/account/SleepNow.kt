/*
 * Stops the cloud's heartbeat first, then announces Asleep presence, returning the Boolean that
 * the presence call reports.
 */
package now.getlinked.mac.account

import kotlinx.coroutines.CoroutineScope
import now.getlinked.presence.domain.Presence

class SleepNow(private val cloud: MacCloud) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        cloud.stopBeating()
        return cloud.presence.say(Presence.Asleep)
    }
}
