// Phone stand-in: its nearby side and its cable, with 002's own classes. Nearby runs on the stand-in radio shared with
// the Mac (UdpNearbyRadio, stubs/mac): NearbyWatch advertises its token and hears the Macs on the account, a
// NearbyMessenger carries sealed messages, NearbySignaling sends its signals over the radio too, and a
// DirectWifiNegotiator hosts its hotspot (PhoneHotspot) when a Mac asks for it. The cable is 002's device-side pipe
// (WiredTransport) over a SocketStream to the Mac's cable stand-in (SocketCables, stubs/mac).
package now.getlinked.stubs.phone

import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.nio.channels.SocketChannel
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.Dispatchers
import now.getlinked.account.application.AccountDevices
import now.getlinked.link.application.LinkSessions
import now.getlinked.link.application.UsbPeer
import now.getlinked.link.application.WiredTransport
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.ports.LinkCrypto
import now.getlinked.link.ports.LinkSignaling
import now.getlinked.mac.stubs.SocketStream
import now.getlinked.mac.stubs.UdpNearbyRadio
import now.getlinked.nearby.application.DirectWifiNegotiator
import now.getlinked.nearby.application.NearbyMessenger
import now.getlinked.nearby.application.NearbySignaling
import now.getlinked.nearby.application.NearbyWatch
import now.getlinked.nearby.domain.DirectWifiCredentials
import now.getlinked.nearby.domain.DirectWifiKind
import now.getlinked.nearby.domain.NearbyKnownDevices
import now.getlinked.nearby.domain.NearbySeal
import now.getlinked.nearby.domain.NearbyToken
import now.getlinked.nearby.ports.DirectWifi

/**
 * The phone's radio, on the port of [mac] (the Mac's radio, LINK_PHONE_NEARBY), heard by the Macs among [devices].
 * A Mac seen or a hotspot joined asks for a dial ([dial]). Returns the signaling that also goes over the radio.
 */
fun nearby(
    mac: InetSocketAddress, crypto: LinkCrypto, keys: LinkKeyPair, own: Fingerprint, name: String, devices: AccountDevices,
    link: LinkSessions, cloud: LinkSignaling, scope: CoroutineScope, log: (String) -> Unit, dial: () -> Unit,
): LinkSignaling {
    val radio = UdpNearbyRadio(InetSocketAddress(mac.port), listOf(mac), scope, log = log)
    val known = devices.devices.map { NearbyKnownDevices.of(own, it, emptyList(), emptyList()) }.stateIn(scope, SharingStarted.Eagerly, emptyList())
    val linked = link.connected.map { peers -> peers.mapTo(mutableSetOf()) { it.fingerprint } }.stateIn(scope, SharingStarted.Eagerly, emptySet())
    val watch = NearbyWatch(
        radio, crypto, { NearbyToken.secretOf(crypto, keys.privateKey) }, known, linked, MutableStateFlow(true),
        { dial() }, scope, System::currentTimeMillis, log,
    )
    val messenger = NearbyMessenger(radio, NearbySeal(crypto, { keys.privateKey }, own), known, watch::addressOf, System::currentTimeMillis, log)
    val hotspot = DirectWifiNegotiator({ own }, messenger, PhoneHotspot(name, log), linked, watch.peers, { true }, { dial() }, scope, log)
    watch.start()
    hotspot.start()
    scope.launch { messenger.listen() }
    return NearbySignaling(cloud, messenger, { watch.peers.value.keys }, scope, log)
}

/** Keeps this phone plugged into the Mac's cable at [at] (LINK_PHONE_CABLE), plugging in again after the cable goes. */
suspend fun cable(at: InetSocketAddress, wired: WiredTransport, own: UsbPeer, log: (String) -> Unit) {
    while (true) {
        val channel = runCatching { runInterruptible(Dispatchers.IO) { SocketChannel.open(at) } }.getOrNull()
        if (channel != null) {
            log("Phone: plugged into the cable at $at")
            wired.attach(SocketStream(channel), own)
            while (channel.isOpen) delay(1_000)
        }
        delay(2_000)
    }
}

/** The phone's hotspot: it hosts one named after the phone, with a fresh passphrase each time, and joins none. */
private class PhoneHotspot(private val name: String, private val log: (String) -> Unit) : DirectWifi {
    @Volatile private var up: DirectWifiCredentials? = null

    override fun kinds(): List<DirectWifiKind> = listOf(DirectWifiKind.Hotspot)

    override suspend fun host(kind: DirectWifiKind): DirectWifiCredentials? {
        if (kind != DirectWifiKind.Hotspot) return null
        val passphrase = ByteArray(8).also(SecureRandom()::nextBytes).toHexString()
        return DirectWifiCredentials(kind, name, passphrase).also { up = it; log("Phone: hotspot \"$name\" is on") }
    }

    override suspend fun join(credentials: DirectWifiCredentials): Boolean = false

    override suspend fun stop() {
        up?.let { log("Phone: hotspot \"${it.name}\" is off") }
        up = null
    }

    /** While the hotspot is on, the phone's own addresses are on it. */
    override fun isDirect(address: String): Boolean =
        up != null && NetworkInterface.networkInterfaces().anyMatch { net -> net.inetAddresses().anyMatch { it.hostAddress == address } }
}

/** "host:port" as an address. */
fun hostPort(text: String) = InetSocketAddress(text.substringBeforeLast(':'), text.substringAfterLast(':').toInt())
