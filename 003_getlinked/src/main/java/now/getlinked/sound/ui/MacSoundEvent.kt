/*
 * Sealed UI events for sound settings, so a when over them can cover all six without else.
 */
package now.getlinked.sound.ui

import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.dnd.ui.DndEvent
import now.getlinked.sound.domain.MacSoundChange

sealed interface MacSoundEvent {
    data class Change(val change: MacSoundChange) : MacSoundEvent
    data class Focus(val on: Boolean) : MacSoundEvent
    data class KeysPicked(val keys: VolumeKeys) : MacSoundEvent
    data class BubbleChanged(val on: Boolean) : MacSoundEvent
    /**
     * Wraps do-not-disturb and Bluetooth events so one handler receives them.
     */
    data class Dnd(val event: DndEvent) : MacSoundEvent
    data class Bluetooth(val event: BluetoothEvent) : MacSoundEvent
}
