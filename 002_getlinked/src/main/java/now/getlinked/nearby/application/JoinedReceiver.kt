/*
 * Hands the caller join answers taken from the negotiator's answers, one per call.
 */
package now.getlinked.nearby.application

import kotlinx.coroutines.CoroutineScope
import now.getlinked.nearby.domain.NearbyMessage

/** Receives the next join answer. */
internal class JoinedReceiver(private val negotiator: DirectWifiNegotiator) {
    /**
     * Suspends until the negotiator's answers yield the next Joined message, and returns it.
     */
    suspend operator fun invoke(scope: CoroutineScope): NearbyMessage.Joined = negotiator.answers.receive()
}
