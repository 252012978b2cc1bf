package now.getlinked.mac.app

import now.getlinked.link.domain.LiveLink
import now.getlinked.link.ui.LiveLinks

/** A peer's live link, read on demand. */
fun liveLinkReference(liveLinks: LiveLinks): (String) -> (() -> LiveLink?) {
    // Gives a reader for a peer, which can return null on each read.
    return liveLinks::of
}
