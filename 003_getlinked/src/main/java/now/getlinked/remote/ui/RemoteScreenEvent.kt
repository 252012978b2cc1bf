/*
 * Defines the closed set of user intents the remote screen can send. Intents that carry no data
 * are data objects, and the rest are data classes holding the values they need. Because the
 * interface is sealed, a `when` expression over it without an else branch must cover every
 * subtype, so adding a new event breaks compilation until it is handled there.
 */
package now.getlinked.remote.ui

import now.getlinked.input.domain.InputMode
import now.getlinked.input.domain.MacSystemKey
import now.getlinked.remote.domain.MacKeyCap
import now.getlinked.remote.domain.MacKeyboardPlace
import now.getlinked.remote.domain.MacModifier
import now.getlinked.remote.domain.RemoteKeyboard
import now.getlinked.shortcuts.domain.ShortcutKey

/** User intents on the remote screen. */
sealed interface RemoteScreenEvent {
    data class InputChanged(val input: InputMode) : RemoteScreenEvent
    data class TrackpadSpeedChanged(val level: Int) : RemoteScreenEvent
    data object ToggleKeyboard : RemoteScreenEvent
    data class ChooseKeyboard(val keyboard: RemoteKeyboard) : RemoteScreenEvent
    data object HideKeyboard : RemoteScreenEvent
    data class MacKeyboardKey(val key: MacKeyCap) : RemoteScreenEvent
    /**
     * Pressing and releasing a modifier are separate events, so a handler that tracks held
     * modifiers needs each down matched by an up for the same modifier.
     */
    data class MacModifierDown(val modifier: MacModifier) : RemoteScreenEvent
    data class MacModifierUp(val modifier: MacModifier) : RemoteScreenEvent
    data class MacSystemPressed(val system: MacSystemKey, val key: MacKeyCap) : RemoteScreenEvent
    // Where the Mac keyboard was placed, for the current orientation.
    data class MacKeyboardPlaced(val place: MacKeyboardPlace, val landscape: Boolean) : RemoteScreenEvent
    data object OpenPill : RemoteScreenEvent
    data class TabMoved(val at: Float) : RemoteScreenEvent
    data object OpenStats : RemoteScreenEvent
    data object OpenPicture : RemoteScreenEvent
    data object OpenSettings : RemoteScreenEvent
    data class Shortcut(val key: ShortcutKey) : RemoteScreenEvent
    data class PasteText(val text: String) : RemoteScreenEvent
    /**
     * The target position is a plain Int, and nothing at this level checks that it is in range.
     */
    data class MoveShortcut(val key: ShortcutKey, val to: Int) : RemoteScreenEvent
    data object ResetShortcuts : RemoteScreenEvent
    data object ToggleSound : RemoteScreenEvent
    /**
     * The display index is not bounds-checked here, so any Int, including a negative one, can be
     * sent.
     */
    data class ChooseDisplay(val index: Int) : RemoteScreenEvent
    data object Stop : RemoteScreenEvent
    data object AskOnMac : RemoteScreenEvent
    data object Reconnect : RemoteScreenEvent
    data object Close : RemoteScreenEvent
    data object PillTapped : RemoteScreenEvent
    /**
     * Data class equality covers all four fields, so two sizings are equal only when width, height
     * and both fit factors match.
     */
    data class PictureSized(
        val widthDp: Float,
        val heightDp: Float,
        /** Fit factors; 1 when not given. */
        val fitWidth: Float = 1f,
        val fitHeight: Float = 1f,
    ) : RemoteScreenEvent
    data class PillMenu(val open: Boolean) : RemoteScreenEvent
    data object Dismiss : RemoteScreenEvent
    /**
     * Any Int is accepted here, so limiting it to a single digit is up to the receiver.
     */
    data class PinDigit(val digit: Int) : RemoteScreenEvent
    data object PinDelete : RemoteScreenEvent
    data object PinUnlock : RemoteScreenEvent
    data class PinRememberChanged(val remember: Boolean) : RemoteScreenEvent
}
