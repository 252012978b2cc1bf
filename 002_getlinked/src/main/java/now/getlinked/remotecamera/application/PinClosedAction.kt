/*
 * Reacts to a peer's pin closing: ends the current session only if its peer fingerprint matches,
 * then drops that pin in every case.
 */
package now.getlinked.remotecamera.application

import now.getlinked.link.domain.LinkPeer

internal class PinClosedAction(
    private val host: WatchedCameraHost,
    private val peer: LinkPeer
)
{
    fun execute()
    {
        val now = host.session

        if (now?.peer?.fingerprint == peer.fingerprint)
        {
            host.end("link")
        }

        host.pins.dropped(peer.fingerprint)
    }
}
