package now.getlinked.mac.link.presenters

import now.getlinked.link.domain.LinkPeer
import now.getlinked.notifications.domain.SeenApp

/**
 * Combines the seen apps with the connected peers; [source] is returned as it
 * is and [connected] is not used.
 */
internal class SeenAppsTransform {
    suspend operator fun invoke(source: List<SeenApp>, connected: List<LinkPeer>): List<SeenApp> {
        // The same list instance is returned; no copy is made.
        return source
    }
}
