/*
 * Carries one incoming remote-camera message from a peer and passes it unchanged to the host's
 * suspending receive handler.
 */
package now.getlinked.remotecamera.application

import now.getlinked.link.domain.LinkPeer
import now.getlinked.remotecamera.domain.RemoteCameraMessage

internal class ReceivedAction(
    private val host: WatchedCameraHost,
    private val peer: LinkPeer,
    private val message: RemoteCameraMessage
)
{
    suspend fun execute()
    {
        host.received(peer, message)
    }
}
