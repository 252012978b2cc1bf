package now.getlinked.link.application

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkRole
import now.getlinked.link.ports.Dialled

/**
 * Dials a peer afresh after this side's network changed. If the dial fails and the
 * old session was marked to be closed, it is closed.
 */
internal class NetworkChangedDial(
    private val client: DeviceLinkClient,
    private val mac: Fingerprint,
) {
    suspend fun execute() {
        val key = client.identity.await()
        // If the dial fails, the old session is closed only when mac was marked in elseClose.
        // remove also clears that mark, so the close happens once.
        when (val dial = client.transport.connect(mac, allowTickets = false)) {
            is Dialled.Up ->
                client.moving[mac] =
                    client.sessions.add(dial.connection, LinkHandshake(LinkRole.Device, client.crypto, key, client.getProfile(), client.trust()))
            else -> if (client.elseClose.remove(mac)) client.sessions.close(mac, "this side's network changed: connecting afresh")
        }
    }
}
