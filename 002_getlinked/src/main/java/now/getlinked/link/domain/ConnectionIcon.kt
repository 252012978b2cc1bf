package now.getlinked.link.domain

/** What a connection row's icon means, so the person can tell how a peer is reached. */
enum class ConnectionIcon { Usb, WiFi, Ethernet, Hotspot, DirectWifi, Cellular, P2p, Relay, Offline }
