package now.getlinked.link.application

import kotlinx.coroutines.delay
import now.getlinked.link.domain.LinkPeer

/**
 * Once the path has had time to settle, records its route (possibly none) together with the network the link
 * was opened over. If the link has since been recorded over another network, that recording is left alone.
 */
private suspend fun PeerLinks.recordOpenedRoute(peer: LinkPeer, network: String) {
    // Wait first so the path settles; the route is read only after this delay.
    delay(PeerLinks.ROUTE_SETTLES)
    val route = link.pathStats(peer.fingerprint)?.route
    // A missing entry or one now held by another network is left as is.
    if (openedOver[peer.fingerprint]?.second != network) return
    openedOver[peer.fingerprint] = route to network
}
