package now.getlinked.nearby.ports

import now.getlinked.nearby.domain.DirectWifiCredentials
import now.getlinked.nearby.domain.DirectWifiKind

/**
 * Direct Wi-Fi links between devices: hosting a network and joining one.
*/
interface DirectWifi {
    fun kinds(): List<DirectWifiKind>
    /**
     * By default every kind from kinds() can be hosted; implementations may list fewer.
     */
    fun hosts(): List<DirectWifiKind> = kinds()

    suspend fun host(kind: DirectWifiKind): DirectWifiCredentials?
    suspend fun join(credentials: DirectWifiCredentials): Boolean

    suspend fun stop()

    fun isDirect(address: String): Boolean
}
