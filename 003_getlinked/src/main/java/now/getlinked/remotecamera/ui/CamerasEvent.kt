/*
 * Declares a closed set of value-compared events, most carrying the string id of the camera they
 * act on, so a `when` over CamerasEvent can be checked for exhaustiveness.
 */
package now.getlinked.remotecamera.ui

/** Input events for the cameras overview. */
sealed interface CamerasEvent {
    data class Look(val id: String) : CamerasEvent
    data class Listen(val id: String) : CamerasEvent
    data class Photo(val id: String) : CamerasEvent
    data class Stop(val id: String) : CamerasEvent
    data class ToggleMic(val id: String) : CamerasEvent
    /**
     * Both the target id and the chosen camera are plain strings.
     */
    data class SwitchCamera(val id: String, val camera: String) : CamerasEvent

    data class KeepGoing(val id: String) : CamerasEvent
    data class Dismiss(val id: String) : CamerasEvent

    data class AddCamera(val id: String) : CamerasEvent
    /**
     * The id is nullable, so this event can be sent without naming any camera.
     */
    data class Full(val id: String?) : CamerasEvent
    data class Talk(val on: Boolean) : CamerasEvent
    data class Settings(val open: Boolean) : CamerasEvent
    data class CameraMode(val on: Boolean) : CamerasEvent

    // locked state
    data class PinDigit(val digit: Int) : CamerasEvent
    /**
     * Pin actions with no payload are data objects, so each is a single shared instance.
     */
    data object PinDelete : CamerasEvent
    data object PinUnlock : CamerasEvent
    data class PinRemember(val remember: Boolean) : CamerasEvent
    data object PinClose : CamerasEvent
}
