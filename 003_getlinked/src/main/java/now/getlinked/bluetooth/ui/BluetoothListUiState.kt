/*
 * Screen state that pairs a peer's Bluetooth data with ask progress and an optional notice.
 */
package now.getlinked.bluetooth.ui

import now.getlinked.bluetooth.domain.PeerBluetooth

data class BluetoothListUiState(
    val owner: String,
    val side: BluetoothSide,
    val bluetooth: PeerBluetooth,
    val connected: Boolean = true,
    val canChange: Boolean = true,
    val ask: BluetoothAsk = BluetoothAsk(),
    val notice: BluetoothNotice? = null,
    val noticeId: Int = 0,
) {

    /**
     * True only when connected and canChange both hold, so with the defaults it is true.
     */
    val enabled: Boolean
        get() = connected && canChange
}
