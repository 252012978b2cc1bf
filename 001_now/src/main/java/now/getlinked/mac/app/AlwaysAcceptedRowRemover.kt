/*
 * Serves as a one-argument callback that removes each given always-accepted row from the held
 * AlwaysAcceptedDevices.
 */
package now.getlinked.mac.app

import now.getlinked.devicesharing.application.AlwaysAcceptedDevices
import now.getlinked.devicesharing.application.AlwaysAcceptedRow

internal class AlwaysAcceptedRowRemover(private val devices: AlwaysAcceptedDevices) : (AlwaysAcceptedRow) -> Unit {
    override fun invoke(row: AlwaysAcceptedRow) = devices.remove(row)
}
