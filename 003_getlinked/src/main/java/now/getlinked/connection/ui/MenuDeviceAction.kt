/*
 * Models every request a device card menu can emit as one closed type: requests needing no data
 * are singleton data objects, and those needing data are data classes wrapping one value, so equal
 * requests compare equal.
 */
package now.getlinked.connection.ui

import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.display.domain.DisplayOrientation
import now.getlinked.media.domain.MediaCommand
import now.getlinked.sound.ui.SoundEvent

/**
 * An action fired from a device card's menu. The set is sealed, so a `when` over it
 * that forgets a case fails to compile.
 */
sealed interface MenuDeviceAction {
    /**
     * A data object has a single instance and prints as its own name, so a handler can match it
     * with `is` or `==`.
     */
    data object Connect : MenuDeviceAction
    data object CancelConnect : MenuDeviceAction
    data object Disconnect : MenuDeviceAction
    data object HotspotConnect : MenuDeviceAction
    data object UseHotspot : MenuDeviceAction
    data object HotspotNotNow : MenuDeviceAction
    data object Extend : MenuDeviceAction
    data object StopExtending : MenuDeviceAction
    data object ShowOnDevice : MenuDeviceAction
    data object Ring : MenuDeviceAction
    data object Look : MenuDeviceAction
    data object StopRing : MenuDeviceAction
    data object Mirror : MenuDeviceAction
    data object OpenInFinder : MenuDeviceAction
    data object TvRemote : MenuDeviceAction
    data object SendFile : MenuDeviceAction
    data object Camera : MenuDeviceAction
    data object FullBrightness : MenuDeviceAction

    /**
     * FullBrightness above is a separate case, so a `when` must handle both it and this one.
     */
    data class Brightness(val full: Boolean) : MenuDeviceAction

    data class Orient(val orientation: DisplayOrientation) : MenuDeviceAction

    data object OpenDevice : MenuDeviceAction
    data object ShowNotifications : MenuDeviceAction
    /**
     * Media, Sound and Access wrap types from the media, sound and access packages rather than
     * defining menu-specific ones.
     */
    data class Media(val command: MediaCommand) : MenuDeviceAction
    data class Output(val output: String) : MenuDeviceAction
    data object AskBluetooth : MenuDeviceAction
    data object AskMedia : MenuDeviceAction

    data class Sound(val event: SoundEvent) : MenuDeviceAction

    data class Access(val event: FeatureAccessEvent) : MenuDeviceAction
}
