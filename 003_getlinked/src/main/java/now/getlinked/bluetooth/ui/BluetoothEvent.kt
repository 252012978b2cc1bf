/*
 * Sealed, so an exhaustive when over these events must handle every case.
 */
package now.getlinked.bluetooth.ui

sealed interface BluetoothEvent {

    /**
     * Carries an id with the desired connect value.
     */
    data class Set(
        val id: String,
        val connect: Boolean,
    ) : BluetoothEvent

    data object Dismiss : BluetoothEvent

    data object Allow : BluetoothEvent

    data object Cancel : BluetoothEvent

    data class NoticeShown(
        val id: Int,
    ) : BluetoothEvent
}
