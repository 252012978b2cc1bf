package now.getlinked.nearby.adapters

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import now.getlinked.nearby.ports.NearbyInbound
import now.getlinked.nearby.ports.NearbyRadio
import now.getlinked.nearby.ports.NearbySighting

/**
 * One device's radio on a [FakeNearbyAir]. [sightings] carries adverts heard while
 * scanning, and [received] frames addressed to this radio as they arrive; nothing
 * is replayed, so what arrives without a collector is lost.
 */
class FakeNearbyRadio(
    private val air: FakeNearbyAir,
    val address: String,
) : NearbyRadio {
    var token: ByteArray? = null
        private set
    var scanning = false
        private set

    /**
     * Without a collector, emits are dropped at once. A slow collector can fall up to 64 items
     * behind before further items are lost.
     */
    private val _sightings = MutableSharedFlow<NearbySighting>(
        replay = 0,
        extraBufferCapacity = 64,
    )
    private val _received = MutableSharedFlow<NearbyInbound>(
        replay = 0,
        extraBufferCapacity = 64,
    )

    override val sightings: Flow<NearbySighting> = _sightings
    override val received: Flow<NearbyInbound> = _received

    /**
     * A null token stops advertising, and later ticks and scans skip this radio.
     */
    override fun advertise(token: ByteArray?) {
        this.token = token
        air.advertised(this)
    }

    override fun scan(on: Boolean) {
        // Turning scanning on hears current advertisers at once. Turning it off notifies no one.
        scanning = on
        if (on) air.startedScanning(this)
    }

    // A single frame holds at most 180 bytes.
    override suspend fun send(address: String, bytes: ByteArray): Boolean {
        // Oversized frames throw instead of returning false, so 181 bytes fails here.
        require(bytes.size <= 180) { "A frame holds 180 bytes at most" }
        return air.deliver(this.address, address, bytes)
    }

    internal fun heard(sighting: NearbySighting) {
        _sightings.tryEmit(sighting)
    }

    /**
     * The tryEmit result travels back through deliver to send.
     */
    internal fun inbound(inbound: NearbyInbound) = _received.tryEmit(inbound)
}
