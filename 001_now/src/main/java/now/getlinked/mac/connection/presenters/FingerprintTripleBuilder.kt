/*
 * Packs a fingerprint set, a route map keyed by string and a fingerprint-to-string map into one
 * Triple, keeping argument order.
 */
package now.getlinked.mac.connection.presenters

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkRoute

internal object FingerprintTripleBuilder : suspend (
    Set<Fingerprint>,
    Map<String, LinkRoute>,
    Map<Fingerprint, String>,
) -> Triple<Set<Fingerprint>, Map<String, LinkRoute>, Map<Fingerprint, String>> {
    /**
     * Position matters, because LiveStatesUpdater reads first as comingBack, second as switches
     * and third as wifiNames.
     */
    override suspend fun invoke(
        p1: Set<Fingerprint>,
        p2: Map<String, LinkRoute>,
        p3: Map<Fingerprint, String>,
    ) =
        Triple<Set<Fingerprint>, Map<String, LinkRoute>, Map<Fingerprint, String>>(p1, p2, p3)
}
