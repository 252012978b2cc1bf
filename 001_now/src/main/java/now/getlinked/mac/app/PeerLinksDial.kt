/*
 * Suspending adapter that hands a LinkConnection to the link hub's dial and returns the resulting
 * session, or null when dial gives none.
 */
package now.getlinked.mac.app

import now.getlinked.link.application.LinkSession
import now.getlinked.link.ports.LinkConnection

internal class PeerLinksDial(private val app: MacApp) : suspend (LinkConnection) -> LinkSession? {

    override suspend fun invoke(connection: LinkConnection): LinkSession? = app.linkHub.dial(connection)
}
