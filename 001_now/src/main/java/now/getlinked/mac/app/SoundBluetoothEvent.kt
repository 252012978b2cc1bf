/*
 * Wraps BluetoothPresenter.onEvent as a two-argument function value; the host, which may be null,
 * and the event pass through unchanged.
 */
package now.getlinked.mac.app

import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.mac.bluetooth.presenters.BluetoothPresenter

/** Bound reference to [BluetoothPresenter.onEvent]. */
internal class SoundBluetoothEvent(
    private val presenter: BluetoothPresenter,
) : (String?, BluetoothEvent) -> Unit {
    override fun invoke(host: String?, event: BluetoothEvent) {
        presenter.onEvent(host, event)
    }
}
