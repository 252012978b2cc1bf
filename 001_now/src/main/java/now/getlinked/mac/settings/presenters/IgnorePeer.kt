package now.getlinked.mac.settings.presenters

import now.getlinked.link.domain.LinkPeer

/**
 * Ignores the peer and always yields null, fitting any nullable result.
 */
private val IgnorePeer: (LinkPeer) -> Nothing? = { null }
