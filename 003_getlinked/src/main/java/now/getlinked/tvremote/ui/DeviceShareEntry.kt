/*
 * Pairs an optional shared-with row with a paused flag, false by default.
 */
package now.getlinked.tvremote.ui

import now.getlinked.devicesharing.ui.SharedWithRowState

internal data class DeviceShareEntry(val row: SharedWithRowState?, val paused: Boolean = false)
