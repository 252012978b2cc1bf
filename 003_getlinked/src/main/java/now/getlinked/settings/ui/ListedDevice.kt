package now.getlinked.settings.ui

import now.getlinked.battery.domain.Battery
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.link.domain.AndroidKind
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.presence.domain.DevicePresence

/**
 * One linked device for the settings list, with the fields the list renders.
 */
internal class ListedDevice(
    val id: String,
    val name: String,
    val kind: DeviceKind,
    val status: DeviceListStatus?,
    val presence: DevicePresence,
    val battery: Battery?,
    val connection: ConnectionLabel?,
    val paused: Boolean = false,
    val form: AndroidKind? = null,
    val owner: SharedDeviceState? = null,
)
