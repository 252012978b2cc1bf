/*
 * Sends the peer the availability message the host builds for it, addressed by the peer's
 * fingerprint.
 */
package now.getlinked.remote.application

import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.send
import now.getlinked.remote.domain.RemoteMessages

public suspend fun sendAvailability(host: MacRemoteHost, peer: LinkPeer) {
    host.link.send(peer.fingerprint, RemoteMessages, host.availability(peer))
}
