/*
 * Describes one terminal session: its id, its device name and kind, its title, its start time and
 * whether it is attached.
 */
package now.getlinked.settings.ui

import now.getlinked.connection.ui.DeviceKind

data class OpenTerminal(
    val id: Int,
    val device: String,
    val kind: DeviceKind,
    val title: String,
    val startedAt: Long,
    val attached: Boolean,
    val onMac: Boolean = false,
    val restored: Boolean = false,
    val on: String? = null,
)
