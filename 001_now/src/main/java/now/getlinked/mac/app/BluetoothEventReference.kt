package now.getlinked.mac.app

import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.mac.bluetooth.presenters.BluetoothPresenter

/** Forward a Bluetooth event to the presenter. */
fun bluetoothEventReference(presenter: BluetoothPresenter): (String?, BluetoothEvent) -> Unit {
    // The first argument may be null, matching presenter.onEvent's signature.
    return presenter::onEvent
}
