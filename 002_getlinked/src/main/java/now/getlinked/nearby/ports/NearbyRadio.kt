package now.getlinked.nearby.ports

import kotlinx.coroutines.flow.Flow

interface NearbyRadio {
    /** - `token`: the token to advertise */
    fun advertise(token: ByteArray?)

    fun scan(on: Boolean)

    /**
     * Nearby devices as they are seen.
    */
    val sightings: Flow<NearbySighting>

    /**
     * @param address Where to send to
     * @param bytes A small payload
     * @return If it reached the peer
    */
    suspend fun send(address: String, bytes: ByteArray): Boolean

    /** Payloads received from nearby devices.
    */
    val received: Flow<NearbyInbound>

    companion object {
        // Shared by every NearbyRadio through the companion and read as NearbyRadio.FRAME_SIZE.
        const val FRAME_SIZE = 180
    }
}
