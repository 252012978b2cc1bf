/*
 * Events raised for one Android device, each naming its target by id; only Act carries extra data,
 * the chosen action.
 */
package now.getlinked.link.ui

sealed interface AndroidDeviceEvent {
    /**
     * Declared here so a handler can read the device id without first matching on the event's
     * type.
     */
    val id: String
    data class Open(override val id: String) : AndroidDeviceEvent
    data class Act(override val id: String, val action: AndroidAction) : AndroidDeviceEvent
    data class Leave(override val id: String) : AndroidDeviceEvent
    data class Connect(override val id: String) : AndroidDeviceEvent
    data class Disconnect(override val id: String) : AndroidDeviceEvent
    data class CancelConnect(override val id: String) : AndroidDeviceEvent
    data class StopRing(override val id: String) : AndroidDeviceEvent
    data class TurnOnRelay(override val id: String) : AndroidDeviceEvent
    data class AllowNearby(override val id: String) : AndroidDeviceEvent
}
