package now.getlinked.sound.ui

import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.dnd.ui.DndEvent
import now.getlinked.sound.domain.PhoneSoundChange

/** Events emitted by the sound pane. */
sealed interface SoundEvent {

    /** Toggle action. */
    data object Toggle : SoundEvent

    /** Apply a phone sound change. */
    data class Change(val change: PhoneSoundChange) : SoundEvent

    /** Turn Do Not Disturb on or off. */
    data class DoNotDisturb(val on: Boolean) : SoundEvent

    /** Open the settings. */
    data object OpenSettings : SoundEvent

    /** Ask for access. */
    data object AskAccess : SoundEvent

    /** A Do Not Disturb event. */
    data class Dnd(val event: DndEvent) : SoundEvent

    /** A Bluetooth event. */
    data class Bluetooth(val event: BluetoothEvent) : SoundEvent
}
