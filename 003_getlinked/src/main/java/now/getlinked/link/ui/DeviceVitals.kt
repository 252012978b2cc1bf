package now.getlinked.link.ui

import now.getlinked.battery.domain.Battery

/** What a device card overlays: battery, network and status flags of a peer. */
data class DeviceVitals(
    val battery: Battery? = null,
    val network: String? = null,
    /** Whether the peer is sending live updates. */
    val liveUpdate: Boolean = false,
    /** Whether the connection to the peer is encrypted. */
    val encrypted: Boolean = false,
    /** When this peer was last seen (epoch millis); null = never. */
    val lastSeenMs: Long? = null,
) {
    /**
     * True only when every field still has its default, so a peer with even just liveUpdate set is
     * not empty.
     */
    val empty: Boolean
        get() = battery == null && network == null && !liveUpdate && !encrypted && lastSeenMs == null
}
