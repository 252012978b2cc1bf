/*
 * Gathers the audio page's state: the phone and Mac sides, the media settings, and an optional
 * Bluetooth list for each side.
 */
package now.getlinked.media.ui

import now.getlinked.bluetooth.ui.BluetoothListUiState

data class AudioPageUiState(
    val phone: AudioPhoneUiState,
    val mac: AudioMacUiState,
    val settings: MenuMediaUiState,
    val phoneBluetooth: BluetoothListUiState? = null,
    val macBluetooth: BluetoothListUiState? = null,
)
