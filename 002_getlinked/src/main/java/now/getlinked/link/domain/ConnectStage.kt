package now.getlinked.link.domain

/** A stage in establishing a connection. */
enum class ConnectStage {
    /** Over a cable that already holds this link. */
    Usb,

    /** A stored endpoint on the same LAN. */
    Lan,

    /** Advertise and scan over BLE. */
    Ble,

    /** Peer Wi-Fi. */
    DirectWifi,

    /** Waking a device that may be asleep. */
    Waking,

    /** The offer round trip. */
    Offer,

    /** ICE gathering. */
    Ice,

    /** NAT traversal. */
    Nat,

    /** Through a relay. */
    Relay,

    /** The handshake. */
    Handshake,

    /** The PIN fallback, done by hand. */
    Pin,
}
