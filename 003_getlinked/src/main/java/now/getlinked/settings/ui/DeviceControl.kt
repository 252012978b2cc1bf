package now.getlinked.settings.ui

import now.getlinked.display.domain.DisplaySize
import now.getlinked.input.domain.ScreenEdge

/** Control state of one device: whether it's on and which screen edge it
 *  sits on. [blocked] points at the [ControlBlocker] making the row inert,
 *  or null if you can act. */
data class DeviceControl(val on: Boolean, val side: ScreenEdge, val blocked: ControlBlocker? = null, val macScreen: DisplaySize? = null)
