package now.getlinked.link.ui

import now.getlinked.battery.domain.Battery
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.MacKind
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.domain.Seen

/** One row the fleet renders: the link status plus what the row shows. */
data class MacRow(
    val id: String,
    val name: String,
    val status: MacRowStatus,
    /** The connection-type label, or null when there is none. */
    val connection: ConnectionLabel? = null,
    val battery: Battery? = null,
    /** Whether this Mac can be controlled from the phone. */
    val canControl: Boolean = false,
    /** Whether this Mac grants the phone→Mac Terminal. */
    val canTerminal: Boolean = false,
    /** When this Mac was last present, or null when unknown. */
    val seen: Seen? = null,
    /** Second-display capability. */
    val extend: ExtendAvailability = ExtendAvailability.Available,
    /** The Mac family the row's glyph is drawn for. */
    val kind: MacKind = MacKind.Laptop,
    /** Whether this Mac is nearby; fed into the presence ladder. */
    val nearby: Boolean = false,
    /** Whether this Mac is on the same LAN as the phone. */
    val onLan: Boolean = false,
    /** Whether the last connect to this Mac failed. */
    val connectFailed: Boolean = false,
) {
    /** The presence as of [nowMs], from the one [DevicePresence.of] ladder. */
    fun presence(nowMs: Long, internet: Boolean = true): DevicePresence =
        DevicePresence.of(
            connected = status == MacRowStatus.Connected,
            seen = seen,
            nowMs = nowMs,
            nearby = nearby,
            internet = internet,
        )
}
