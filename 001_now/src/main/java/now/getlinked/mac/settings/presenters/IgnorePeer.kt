/*
 * Maps every peer to null; the Nothing? return type admits no other result.
 */
package now.getlinked.mac.settings.presenters

import now.getlinked.link.domain.LinkPeer

internal val IgnorePeer: (LinkPeer) -> Nothing? = { null }
