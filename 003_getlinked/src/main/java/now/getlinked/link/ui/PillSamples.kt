package now.getlinked.link.ui

import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.RelayTransport

/** Preview data for the connection pill and its option cards — no logic lives here. */
internal object PillSamples {
    /**
     * These local samples set no relay. Only the relay samples below set one, each on a
     * different medium.
     */
    val wifi = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Local)
    val usb = ConnectionLabel(ConnectionMedium.Usb, ConnectionReach.Local)
    /** Relay over UDP. */
    val relay = ConnectionLabel(ConnectionMedium.Cellular, ConnectionReach.Relay, relay = RelayTransport.Udp)
    /** Relay over TLS. */
    val relayTls = ConnectionLabel(ConnectionMedium.WiFi, ConnectionReach.Relay, relay = RelayTransport.Tls)

    /** All four ways to connect, for the option cards. */
    val ways = listOf(ConnectWay.Ring, ConnectWay.JoinHotspot, ConnectWay.UseRelay, ConnectWay.Usb)
}
