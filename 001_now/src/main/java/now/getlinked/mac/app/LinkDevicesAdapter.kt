/*
 * Maps the link display module's peers onto the connection port's device list and show action.
 */
package now.getlinked.mac.app

import now.getlinked.connection.domain.LinkDevice
import now.getlinked.connection.ports.LinkDevices
import now.getlinked.link.domain.DeviceKind

/** Exposes the link module's extendable displays as [LinkDevices]. */
internal class LinkDevicesAdapter(private val app: MacApp) : LinkDevices {
  override fun displays() = app.link.display.extendable.map {
    // A display with no device kind is reported as SecondScreen.
    LinkDevice(it.fingerprint.value, it.name, it.model, it.deviceKind ?: DeviceKind.SecondScreen)
  }

  override fun show(fingerprint: String) {
    // Shows the first peer whose fingerprint string matches; an unmatched fingerprint does
    // nothing.
    app.link.display.peers.firstOrNull { it.value == fingerprint }
      ?.let { app.link.display.show(it) }
  }
}
