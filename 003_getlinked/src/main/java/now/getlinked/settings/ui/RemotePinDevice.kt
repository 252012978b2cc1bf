/*
 * Immutable record of one remote device: its id, name, kind and PIN status.
 */
package now.getlinked.settings.ui

import now.getlinked.connection.ui.DeviceKind

data class RemotePinDevice(
    val id: String,
    val name: String,
    val kind: DeviceKind,
    val status: RemotePinStatus,
)
