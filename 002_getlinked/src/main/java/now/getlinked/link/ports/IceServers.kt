package now.getlinked.link.ports

import now.getlinked.link.domain.IceServer

/** Supplies the ICE servers for a connection attempt. */
interface IceServers {
    /** The current list for an immediate attempt. */
    fun now(): List<IceServer>

    /** A fresh list; by default the same as [now]. */
    suspend fun fresh(): List<IceServer> = now()

    /** Whether the credentials in [used] have been revoked; false by default. */
    suspend fun revoked(used: List<IceServer>): Boolean = false

    /** Called when the relay reached through [used] was lost; does nothing by default. */
    fun relayLost(used: List<IceServer>) {}

    /** A fixed list of servers, [IceServer.DEFAULTS] unless given. */
    class Fixed(private val servers: List<IceServer> = IceServer.DEFAULTS) : IceServers {
        /**
         * Returns the same list on every call. Because fresh inherits now, revoked stays false and
         * relayLost does nothing, this list never changes.
         */
        override fun now(): List<IceServer> = servers
    }
}
