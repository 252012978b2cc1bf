/*
 * Shown state for one device's sound, with nested do-not-disturb state and an optional Bluetooth
 * list.
 */
package now.getlinked.sound.ui

import now.getlinked.bluetooth.ui.BluetoothListUiState
import now.getlinked.dnd.ui.DndUiState
import now.getlinked.sound.domain.PhoneSound

data class DeviceSoundUiState(
    val id: String,
    val device: String,
    val sound: PhoneSound?,
    val connected: Boolean,
    val canChange: Boolean,
    val dnd: DndUiState,
    val open: Boolean = false,
    val bluetooth: BluetoothListUiState? = null
) {
    /**
     * True only when both connected and canChange hold.
     */
    val enabled: Boolean get() = connected && canChange
}
