package now.getlinked.settings.ui

import now.getlinked.battery.domain.Battery
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.domain.Seen

/**
 * A device as shown in Settings. [ownName] defaults to [name] when not
 * given separately. [online] is true unless the device is offline;
 * [active] is true while it is extending or mirroring.
 */
data class SettingsDevice(
    val id: String,
    val name: String,
    val kind: DeviceKind,
    val state: DeviceState,
    val connection: ConnectionLabel? = null,
    val ownName: String = name,
    val controlling: Boolean = false,
    val battery: Battery? = null,
    val direct: DirectNetwork? = null,
    val seen: Seen? = null,
    val paused: Boolean = false,
    val form: AndroidKind? = null,
    val nearby: Boolean = false,
) {
    /**
     * Any state other than Offline counts as online, including any added later.
     */
    val online: Boolean get() = state != DeviceState.Offline
    /**
     * Active implies online, because neither Extending nor Mirroring is Offline.
     */
    val active: Boolean get() = state == DeviceState.Extending || state == DeviceState.Mirroring

    /**
     * The [DevicePresence] a row shows, derived from whether the device is online, its last
     * sighting, whether it is nearby, and whether internet is available.
     */
    fun presence(nowMs: Long, internet: Boolean = true): DevicePresence =
        DevicePresence.of(online, seen, nowMs, nearby, internet)
}
