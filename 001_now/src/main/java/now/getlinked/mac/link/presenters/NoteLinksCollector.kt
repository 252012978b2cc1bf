/*
 * Diffs each emitted peer list against the previously seen one by fingerprint. For added peers it
 * records a link time if none exists, moves carried state, history and inbox from a dropped peer
 * on the same device, and marks the peer linked. An emission that only drops peers just replaces
 * the remembered list.
 */
package now.getlinked.mac.link.presenters

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.domain.DeviceKind
import now.getlinked.link.domain.LinkPeer

internal class NoteLinksCollector(
    private var known: List<LinkPeer>,
    private val features: LinkFeatures,
) : FlowCollector<List<LinkPeer>> {
    override suspend fun emit(value: List<LinkPeer>) {
        val linked = value
        val added = linked.filter { peer -> known.none { it.fingerprint == peer.fingerprint } }
        val dropped = known.filter { peer -> linked.none { it.fingerprint == peer.fingerprint } }
        known = linked
        if (added.isEmpty()) return
        val now = features.clock()
        val before = features.store.settings.value.linkedAt
        // Example: if before holds A and the added peers are A and B, only B gets a time and can
        // be announced.
        val fresh = added.filter { it.fingerprint.value !in before }
        features.store.update { settings ->
            settings.copy(linkedAt = settings.linkedAt + fresh.associate { it.fingerprint.value to now })
        }
        for (peer in added) {
            val old = dropped.firstOrNull { it.isSameDeviceAs(peer) }
            if (old != null) {
                features.carryOver(old.fingerprint, peer.fingerprint)
                features.notificationHistory.move(old.fingerprint, peer.fingerprint)
                features.inbox.move(old.fingerprint, peer.fingerprint)
            }
            features.store.linked(listOf(peer.fingerprint.value), peer.deviceKind ?: DeviceKind.SecondScreen)
            // Only peers linked for the first time are announced, not ones that replace a dropped
            // link to the same device.
            if (peer in fresh && old == null)
                // The flag is true only for the first fresh peer, and only when no link time
                // existed before.
                features.onNewlyLinked(peer, before.isEmpty() && fresh.first() == peer)
        }
    }
}
