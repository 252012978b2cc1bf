package now.getlinked.link.domain

/**
 * The single source of the app-wide connection icon.
 */
data class ConnectionLabel(
    val medium: ConnectionMedium?,
    val reach: ConnectionReach?,
    val offline: Boolean = false,
    /** The relay transport; [of] sets it only for relayed routes. */
    val relay: RelayTransport? = null,
) {
    /** The one icon representing this connection. */
    val icon: ConnectionIcon
        get() = when {
            // Offline wins over any medium or reach.
            offline -> ConnectionIcon.Offline
            else -> when (reach) {
                // A null reach comes from a null or Unknown route, where the medium alone picks
                // the icon.
                null -> medium?.icon ?: ConnectionIcon.Offline
                ConnectionReach.Local ->
                    if (medium == ConnectionMedium.Usb) ConnectionIcon.Usb else medium?.icon ?: ConnectionIcon.WiFi
                ConnectionReach.Direct -> ConnectionIcon.DirectWifi
                ConnectionReach.Remote -> ConnectionIcon.P2p
                ConnectionReach.Relay -> ConnectionIcon.Relay
            }
        }

    /** The underlying network to show alongside a [ConnectionReach.Remote] or [ConnectionReach.Relay] icon. */
    val networkIcon: ConnectionIcon?
        get() = if (offline || reach != ConnectionReach.Remote && reach != ConnectionReach.Relay) {
            null
        } else {
            medium?.icon
        }

    companion object {
        val OFFLINE = ConnectionLabel(medium = null, reach = null, offline = true)

        /**
         * Everything needed to derive a label for one connection.
         *
         * A null or [LinkRoute.Unknown] route labels only the underlying medium, or
         * yields null when that medium is unknown.
         */
        fun of(
            route: LinkRoute?,
            network: LinkNetwork?,
            hotspot: HotspotRole? = null,
            relay: RelayTransport? = null,
        ): ConnectionLabel? = when (route) {
            null, LinkRoute.Unknown -> {
                val medium = away(network, hotspot)
                medium?.let { ConnectionLabel(medium = it, reach = null) }
            }
            LinkRoute.Usb -> ConnectionLabel(medium = ConnectionMedium.Usb, reach = ConnectionReach.Local)
            LinkRoute.SameNetwork -> ConnectionLabel(
                medium = when {
                    // Unlike away, any non-null hotspot role counts here, not only Joined.
                    hotspot != null -> ConnectionMedium.Hotspot
                    network == LinkNetwork.Ethernet -> ConnectionMedium.Ethernet
                    else -> ConnectionMedium.WiFi
                },
                reach = ConnectionReach.Local,
            )
            LinkRoute.Nearby -> ConnectionLabel(medium = ConnectionMedium.WiFi, reach = ConnectionReach.Direct)
            // The medium may be null here. The icon is still P2p, but networkIcon becomes null.
            LinkRoute.Internet -> ConnectionLabel(medium = away(network, hotspot), reach = ConnectionReach.Remote)
            LinkRoute.Relayed -> ConnectionLabel(
                medium = away(network, hotspot),
                reach = ConnectionReach.Relay,
                relay = relay,
            )
        }

        /**
         * One label per connected peer, keyed by raw fingerprint, derived from reported
         * state alone.
         *
         * A peer with no reported network defaults to WiFi when it is a Mac.
         */
        fun forPeers(
            connected: List<LinkPeer>,
            routes: Map<String, LinkRoute>,
            networks: Map<Fingerprint, LinkNetwork>,
            hotspots: Map<Fingerprint, HotspotRole> = emptyMap(),
            relays: Map<String, RelayTransport> = emptyMap(),
        ): Map<String, ConnectionLabel> = connected.mapNotNull { peer ->
            val fingerprint = peer.fingerprint
            // A reported network overrides the Mac default. A non-Mac with no report gets null, so
            // a null or Unknown route drops that peer entirely.
            val network = networks[fingerprint]
                ?: if (peer.isMac) LinkNetwork.WiFi else null
            // Routes and relays are keyed by fingerprint.value, networks and hotspots by the
            // Fingerprint itself. Peers whose label is null are left out of the map.
            of(
                route = routes[fingerprint.value],
                network = network,
                hotspot = hotspots[fingerprint],
                relay = relays[fingerprint.value],
            )?.let { fingerprint.value to it }
        }.toMap()

        /** The medium a non-LAN connection runs over. */
        private fun away(network: LinkNetwork?, hotspot: HotspotRole?): ConnectionMedium? =
            when {
                // Joined is checked first, so it outranks any reported network. Other hotspot
                // roles fall through to the network.
                hotspot == HotspotRole.Joined -> ConnectionMedium.Hotspot
                network == LinkNetwork.Cellular -> ConnectionMedium.Cellular
                network == LinkNetwork.WiFi -> ConnectionMedium.WiFi
                network == LinkNetwork.Ethernet -> ConnectionMedium.Ethernet
                else -> null
            }
    }
}
