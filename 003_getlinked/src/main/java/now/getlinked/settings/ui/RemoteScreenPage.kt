/*
 * Immutable page state whose defaults mean enabled, unset, not editing or saving, with no devices.
 */
package now.getlinked.settings.ui

data class RemoteScreenPage(
    val enabled: Boolean = true,
    val set: Boolean = false,
    val editing: Boolean = false,
    val saving: Boolean = false,
    val devices: List<RemotePinDevice> = emptyList(),
)
