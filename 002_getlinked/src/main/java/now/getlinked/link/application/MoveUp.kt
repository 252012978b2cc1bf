/*
 * Dials the Mac over the offered route only when RoutePriority.upgrade deems it better than the
 * open session's current route, then records the new session in client.moving beside the old one.
 * A failed dial is only logged, so the open session keeps running.
 */
package now.getlinked.link.application

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkRole
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.RoutePriority
import now.getlinked.link.ports.Dialled

/** Opens a connection over a better route beside a peer's working one. */
internal class MoveUp(
    private val open: LinkSession,
    private val route: LinkRoute,
    private val client: DeviceLinkClient,
    private val mac: Fingerprint,
) {
    suspend fun execute() {
        // Null when the session has no path stats; the logs then fall back to generic wording.
        val now = open.connection.pathStats()?.route
        // A null result means no upgrade, so nothing is dialled.
        if (RoutePriority.upgrade(now, setOf(route), RoutePriority.Rungs(direct = true, relayed = true)) == null) {
            client.log("Link: $mac stays on ${now ?: "its route"}: $route is no better")
            return
        }
        client.log("Link: moving $mac from ${now ?: "an unknown route"} to $route")
        // Suspends until this device's identity is known, before any dial starts.
        val key = client.identity.await()
        when (val dial = client.transport.connect(mac, allowTickets = false)) {
            is Dialled.Up ->
                client.moving[mac] =
                    client.sessions.add(dial.connection, LinkHandshake(LinkRole.Device, client.crypto, key, client.getProfile(), client.trust()))
            else ->
                client.log("Link: the move of $mac to $route didn't open (${dial::class.simpleName}); it stays where it is")
        }
    }
}
