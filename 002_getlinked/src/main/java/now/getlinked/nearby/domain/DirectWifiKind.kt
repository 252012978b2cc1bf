package now.getlinked.nearby.domain

/**
 * Which credential family a direct Wi‑Fi handshake carries.
 *
 * Example:
 *   val kind: DirectWifiKind = DirectWifiKind.Direct
 */
enum class DirectWifiKind {
    /** A Wi‑Fi Aware network. */
    Aware,

    /** A Wi-Fi Direct P2P group. */
    Direct,

    /** A hotspot. */
    Hotspot,
}
