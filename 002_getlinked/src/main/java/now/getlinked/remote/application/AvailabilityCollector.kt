/*
 * Ignores the emitted PIN flag and fingerprint set; every emission just makes the host call
 * tellAvailability.
 */
package now.getlinked.remote.application

import kotlin.Pair
import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.Fingerprint

internal class AvailabilityCollector(
    private val host: MacRemoteHost,
) : FlowCollector<Pair<Boolean, Set<Fingerprint>>> {

    override suspend fun emit(value: Pair<Boolean, Set<Fingerprint>>) {
        host.tellAvailability()
    }
}
