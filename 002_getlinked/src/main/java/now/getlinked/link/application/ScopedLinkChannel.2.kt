package now.getlinked.link.application

import kotlinx.coroutines.flow.StateFlow
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel

/** A channel over the [scope]'d peers only. */
fun LinkChannel.only(scope: (LinkPeer) -> Boolean): LinkChannel =
    ScopedLinkChannel(this, scope)

/** The peer directory, narrowed to [scope]'d peers. */
fun StateFlow<List<LinkPeer>>.only(scope: (LinkPeer) -> Boolean): StateFlow<List<LinkPeer>> =
    PeersIn(this, scope)
