/*
 * Shown sound state for one named device, with do-not-disturb, volume-key, bubble and optional
 * Bluetooth settings.
 */
package now.getlinked.sound.ui

import now.getlinked.bluetooth.ui.BluetoothListUiState
import now.getlinked.dnd.ui.DndUiState
import now.getlinked.sound.domain.MacSound

data class MacSoundUiState(
    val id: String,
    val name: String,
    val sound: MacSound?,
    val connected: Boolean,
    val canChange: Boolean,
    val dnd: DndUiState,
    val focusOn: Boolean = false,
    val volumeKeys: VolumeKeys = VolumeKeys.Mac,
    val bubble: Boolean = true,
    val bluetooth: BluetoothListUiState? = null
) {
    /**
     * True only when connected and canChange both hold; levelEnabled adds settable, and a null
     * sound counts as settable.
     */
    val enabled: Boolean get() = connected && canChange
    /** Level controls also need the sound, when known, to be settable. */
    val levelEnabled: Boolean get() = enabled && (sound?.settable ?: true)
}
