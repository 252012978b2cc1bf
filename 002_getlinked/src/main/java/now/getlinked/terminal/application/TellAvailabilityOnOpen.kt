/*
 * Holds a host and one peer so that running it tells that peer the host's availability.
 */
package now.getlinked.terminal.application

import now.getlinked.link.domain.LinkPeer

internal class TellAvailabilityOnOpen(
    private val host: MacTerminalHost,
    private val peer: LinkPeer
) {
    suspend fun run() {
        host.tellAvailability(peer)
    }
}
