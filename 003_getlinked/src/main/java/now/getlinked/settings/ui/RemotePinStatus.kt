/*
 * Closed set of device PIN states, so a `when` over them can be exhaustive.
 */
package now.getlinked.settings.ui

sealed interface RemotePinStatus {
    data class Remembered(val minutes: Int) : RemotePinStatus

    data class Locked(val seconds: Int) : RemotePinStatus

    data object Asks : RemotePinStatus
}
