/*
 * Forwards each fingerprint to showScreen on the MacLink held by this action.
 */
package now.getlinked.mac.connection.presenters

import now.getlinked.link.domain.Fingerprint
import now.getlinked.mac.link.presenters.MacLink

internal class ShowScreenAction(private val receiver: MacLink) : (Fingerprint) -> Unit {
    override fun invoke(p1: Fingerprint) {
        receiver.showScreen(p1)
    }
}
