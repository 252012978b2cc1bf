package now.getlinked.link.application

import now.getlinked.link.domain.LinkRoute

/**
 * A local network has come up. Sessions running over the internet or a relay are
 * closed, others are left where they are, and the client then connects afresh.
 */
internal class LocalNetworkCame(
    private val open: List<LinkSession>,
    private val client: DeviceLinkClient,
) {
    suspend fun execute() {
        for (session in open) {
            // With no path stats the route is null and the session stays open. Only internet and
            // relayed sessions are closed.
            when (session.connection.pathStats()?.route) {
                LinkRoute.Internet, LinkRoute.Relayed ->
                    session.close("a local network came: connecting over it")
                else -> {}
            }
        }
        client.connectNow(allowTickets = true)
    }
}
