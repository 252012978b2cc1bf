package now.getlinked.link.ports

import now.getlinked.link.domain.Fingerprint

/**
 * Opens a connection to a specific peer.
 */
interface LinkTransport {
    /**
     * @param byUser the owner asked for this connection.
     *
     * @param relay whether this connection should dial relay routes.
     * It defaults to [byUser].
     */
    suspend fun connect(mac: Fingerprint, byUser: Boolean = false, relay: Boolean = byUser): Dialled

    /**
     * Whether the peer answers on a wire where the address needs no search.
     * Defaults to false.
     */
    fun wired(mac: Fingerprint): Boolean = false
}
