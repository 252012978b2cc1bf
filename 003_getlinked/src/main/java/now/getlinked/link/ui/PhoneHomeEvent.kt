/*
 * Defines the closed set of actions a phone home screen can send to its handler, as one sealed
 * type so that a `when` over it can cover every case without an `else`. Actions with no data are
 * singleton `data object`s. Actions with data are `data class`es that carry a toggle flag, a text,
 * a `mac` string or a file name.
 */
package now.getlinked.link.ui

import now.getlinked.devicesharing.ui.InvitesSectionEvent

/**
 * Kotlin requires every direct subtype of a sealed interface to sit in this module and package, so
 * adding a variant breaks each exhaustive `when` until it handles the new case.
 */
sealed interface PhoneHomeEvent {
    data object ChooseDevices : PhoneHomeEvent
    data object TurnOnPointer : PhoneHomeEvent
    data object ChooseKeyboard : PhoneHomeEvent
    data class NotificationsChanged(val enabled: Boolean) : PhoneHomeEvent
    data object OpenNotificationAccess : PhoneHomeEvent
    data class SyncClipboardChanged(val enabled: Boolean) : PhoneHomeEvent
    data class ShareScreenChanged(val enabled: Boolean) : PhoneHomeEvent
    data object SendClipboard : PhoneHomeEvent
    data class CopyAgain(val text: String) : PhoneHomeEvent
    data object ControlMac : PhoneHomeEvent
    data object Connect : PhoneHomeEvent
    data object CancelConnect : PhoneHomeEvent
    /**
     * Unlike the argument-free `Connect`, this variant names its target by a `mac` string.
     */
    data class ConnectMac(val mac: String) : PhoneHomeEvent
    data object Disconnect : PhoneHomeEvent
    data class DisconnectMac(val mac: String) : PhoneHomeEvent
    data object MacSound : PhoneHomeEvent
    data object ForgetPin : PhoneHomeEvent
    data class ControlOtherMac(val mac: String) : PhoneHomeEvent
    data class BrowseFiles(val mac: String) : PhoneHomeEvent
    data class OpenTerminal(val mac: String) : PhoneHomeEvent
    data object Settings : PhoneHomeEvent
    /**
     * Wraps an `InvitesSectionEvent` so that invite actions reach the handler through this same
     * event type.
     */
    data class Invites(val event: InvitesSectionEvent) : PhoneHomeEvent
    data object OpenTexts : PhoneHomeEvent
    data object OpenConnectHelp : PhoneHomeEvent
    data class OpenDevice(val mac: String) : PhoneHomeEvent
    data class OpenSound(val mac: String) : PhoneHomeEvent
    data class OpenMedia(val mac: String) : PhoneHomeEvent
    data class CallsChanged(val enabled: Boolean) : PhoneHomeEvent
    data class ForgetPinFor(val mac: String) : PhoneHomeEvent
    /**
     * `mac` is nullable here, unlike in the other `mac`-carrying variants.
     */
    data class SendFiles(val mac: String?) : PhoneHomeEvent
    data class OpenFile(val name: String, val location: String?) : PhoneHomeEvent
}
