/*
 * Wraps FinderLocations in a suspending callback that hands each list of peer-name pairs to
 * finder.update.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.LinkPeer
import now.getlinked.mac.files.presenters.FinderLocations

internal fun startLinkUpdater(
    finder: FinderLocations,
): suspend (
    List<Pair<LinkPeer, String>>,
) -> Unit = { peers ->
    finder.update(peers)
}
