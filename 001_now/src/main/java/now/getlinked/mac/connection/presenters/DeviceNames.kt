package now.getlinked.mac.connection.presenters

import now.getlinked.connection.application.ConnectionService
import now.getlinked.connection.domain.LinkDevice
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkedPeer

// Applies the user's saved names, keyed by fingerprint, over the names the
// devices report, in the snapshot and in linked peers alike.

fun ConnectionService.Snapshot.named(names: Map<String, String>): ConnectionService.Snapshot {
    // An empty map returns this same snapshot, with no copy.
    if (names.isEmpty()) return this
    // Links without a saved name keep the name the device reported.
    val updated = links.map { link -> names[link.fingerprint]?.let { link.copy(name = it) } ?: link }
    return copy(links = updated)
}

fun LinkPeer.named(names: Map<String, String>): LinkPeer {
    val name = names[fingerprint.value]
    // Without a saved name the same peer instance comes back.
    return if (name == null) this else copy(name = name)
}

fun LinkedPeer.named(names: Map<String, String>): LinkedPeer {
    val name = names[peer.fingerprint.value]
    return if (name == null) this else copy(peer = peer.copy(name = name))
}

/**
 * An empty map hands back this list itself rather than a mapped copy.
 */
fun List<LinkedPeer>.named(names: Map<String, String>): List<LinkedPeer> =
    if (names.isEmpty()) this else map { it.named(names) }
