package now.getlinked.nearby.adapters

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.nearby.ports.NearbyInbound
import now.getlinked.nearby.ports.NearbySighting

/**
 * The air a set of radios shares: pairs of radios can be moved out of range and
 * back, which changes what scans and sends see. A scanning radio hears the adverts
 * of radios in range, and a frame reaches its target only while both are in range.
 */
class FakeNearbyAir {
    private val radios = MutableStateFlow<Map<String, FakeNearbyRadio>>(emptyMap())
    /**
     * Each pair is an unordered set, so apart("a", "b") and apart("b", "a") mark the same pair.
     * Radios are in range unless their pair is listed.
     */
    private val parted = MutableStateFlow<Set<Set<String>>>(emptySet())

    /**
     * Registering an address again replaces the earlier radio for deliveries and scans.
     */
    fun radio(address: String) = FakeNearbyRadio(this, address).also { mine ->
        radios.update { it + (address to mine) }
    }

    /** [a] and [b] are out of each other's range, or back in range. */
    fun apart(a: String, b: String, apart: Boolean = true) {
        parted.update {
            if (apart) it + setOf(setOf(a, b)) else it - setOf(setOf(a, b))
        }
    }

    /** Every scanning radio hears each advertising radio in range once more, so a
     *  radio moved back into range is heard again. */
    fun tick() {
        val all = radios.value.values
        for (listener in all) if (listener.scanning) {
            for (other in all) {
                if (other == listener || !inRange(other.address, listener.address)) continue
                // A radio with no token is not advertising and is never heard.
                val token = other.token ?: continue
                listener.heard(NearbySighting(other.address, token, rssi = -50))
            }
        }
    }

    /** Every scanning radio other than [address] hears [token] from [address],
     *  regardless of range. */
    fun hear(address: String, token: ByteArray, rssi: Int = -50) {
        for (listener in radios.value.values) {
            if (listener.scanning && listener.address != address) {
                listener.heard(NearbySighting(address, token, rssi))
            }
        }
    }

    internal fun inRange(a: String, b: String) = setOf(a, b) !in parted.value

    /**
     * A true result only means the target's flow accepted the frame. With no collector it is
     * dropped, and a full buffer gives false.
     */
    internal fun deliver(from: String, to: String, bytes: ByteArray): Boolean {
        val target = radios.value[to] ?: return false
        if (!inRange(from, to)) return false
        return target.inbound(NearbyInbound(from, bytes))
    }

    /** [radio] started advertising: scanning radios in range hear it. */
    internal fun advertised(radio: FakeNearbyRadio) {
        // Clearing the advert notifies no one, so scanners are not told that a radio went quiet.
        val token = radio.token ?: return
        for (listener in radios.value.values) {
            if (listener.scanning && listener != radio && inRange(listener.address, radio.address)) {
                listener.heard(NearbySighting(radio.address, token, rssi = -50))
            }
        }
    }

    /** [radio] started scanning: it hears every radio in range that is already
     *  advertising. */
    internal fun startedScanning(radio: FakeNearbyRadio) {
        for (other in radios.value.values) {
            if (other == radio || !inRange(other.address, radio.address)) continue
            val token = other.token ?: continue
            radio.heard(NearbySighting(other.address, token, rssi = -50))
        }
    }
}
