// Stand-ins for the Nearby helper's other parts off macOS (chosen by MacApp): StandInRadioProbe keeps the Mac's
// Bluetooth permission (not allowed until the user allows it, then kept in a file) and answers the probe from it and
// from the radio; StandInHotspotJoin joins a phone's hotspot as the helper's `join` would: it logs the network it is
// asked to join and, being already on the link to that phone (the interface holding [via]), reports it joined there.
package now.getlinked.mac.stubs

import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import now.getlinked.nearby.domain.BluetoothState
import now.getlinked.nearby.domain.DirectWifiCredentials
import now.getlinked.nearby.domain.DirectWifiKind
import now.getlinked.nearby.domain.NearbyRadios
import now.getlinked.nearby.domain.RadioSupport
import now.getlinked.nearby.ports.DirectWifi
import now.getlinked.nearby.ports.NearbyRadioProbe

class StandInRadioProbe(private val allowed: File, private val log: (String) -> Unit) : NearbyRadioProbe {
    /** Whether this app may use Bluetooth. */
    val on: Boolean get() = allowed.exists()

    override suspend fun probe(): NearbyRadios {
        val can = if (on) RadioSupport.Yes else RadioSupport.No
        return NearbyRadios(
            bluetooth = if (on) BluetoothState.On else BluetoothState.NotAllowed,
            bleAdvertise = can, bleScan = can, wifiAware = RadioSupport.No, wifiDirect = RadioSupport.No,
            hotspotBesideWifi = RadioSupport.No, localOnlyBesideWifi = RadioSupport.No, joinHotspot = RadioSupport.Yes,
        )
    }

    /** The user allows Bluetooth when asked. */
    suspend fun allowBluetooth(): Boolean {
        allowed.parentFile.mkdirs()
        allowed.writeText("allowed\n")
        log("Nearby: Bluetooth allowed")
        return true
    }
}

class StandInHotspotJoin(private val via: InetAddress, private val log: (String) -> Unit) : DirectWifi {
    /** The addresses held on the joined network, none while on no hotspot. */
    @Volatile private var addresses: Set<String> = emptySet()

    override fun kinds(): List<DirectWifiKind> = listOf(DirectWifiKind.Hotspot)

    override fun hosts(): List<DirectWifiKind> = emptyList()

    override suspend fun host(kind: DirectWifiKind): DirectWifiCredentials? = null

    override suspend fun join(credentials: DirectWifiCredentials): Boolean {
        if (credentials.kind != DirectWifiKind.Hotspot) return false
        log("Nearby: joining Wi-Fi \"${credentials.name}\" (${credentials.kind}, passphrase of ${credentials.passphrase.length} characters)")
        addresses = runCatching { NetworkInterface.getByInetAddress(via) }.getOrNull()?.inetAddresses?.toList().orEmpty()
            .filterNot { it.isLinkLocalAddress }.mapTo(LinkedHashSet()) { it.hostAddress }
        log(if (addresses.isEmpty()) "Nearby: couldn't join ${credentials.name}" else "Nearby: joined ${credentials.name} (${addresses.joinToString()})")
        return addresses.isNotEmpty()
    }

    override suspend fun stop() {
        if (addresses.isNotEmpty()) log("Nearby: left the hotspot")
        addresses = emptySet()
    }

    override fun isDirect(address: String): Boolean = address in addresses
}

/** A stand-in's address: JVM property `link.cloud.<name>` or the environment's `LINK_CLOUD_<NAME>`, "host:port". */
fun standInAddress(name: String, default: String): InetSocketAddress {
    val value = System.getProperty("link.cloud.$name") ?: System.getenv("LINK_CLOUD_" + name.uppercase()) ?: default
    return InetSocketAddress(value.substringBeforeLast(':'), value.substringAfterLast(':').toInt())
}
