/*
 * Packs seen entries and two pairs of string sets into a Triple in argument order.
 * RunningStateUpdater unpacks this shape as seen, then paused and signedOut, then nearby and
 * hotspotOffers.
 */
package now.getlinked.mac.connection.presenters

import now.getlinked.presence.domain.Seen

internal object TripleSeenBuilder : suspend (
    Map<String, Seen>,
    Pair<Set<String>, Set<String>>,
    Pair<Set<String>, Set<String>>,
) -> Triple<Map<String, Seen>, Pair<Set<String>, Set<String>>, Pair<Set<String>, Set<String>>> {
    override suspend fun invoke(
        p1: Map<String, Seen>,
        p2: Pair<Set<String>, Set<String>>,
        p3: Pair<Set<String>, Set<String>>,
    ) =
        Triple<Map<String, Seen>, Pair<Set<String>, Set<String>>, Pair<Set<String>, Set<String>>>(
            p1,
            p2,
            p3,
        )
}
