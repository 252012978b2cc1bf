// Stand-in for Carbon's global hot keys off the Mac: a key press in any of the app's windows that
// matches a registered shortcut runs its action (⌘ is Meta, ⌥ Alt, ⇧ Shift, ⌃ Control).
package now.getlinked.mac.stubs

import java.awt.KeyEventDispatcher
import java.awt.KeyboardFocusManager
import java.awt.event.KeyEvent
import now.getlinked.mac.platform.ports.HotKey
import now.getlinked.mac.platform.ports.HotKeys

class AwtHotKeys : HotKeys {
    private val actions = mutableMapOf<HotKey, () -> Unit>()

    private val dispatcher = KeyEventDispatcher { event ->
        if (event.id != KeyEvent.KEY_PRESSED) return@KeyEventDispatcher false
        val action = HotKey.parse(label(event))?.let { key -> synchronized(actions) { actions[key] } }
        action?.invoke()
        action != null
    }

    init {
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(dispatcher)
    }

    override fun register(key: HotKey, action: () -> Unit) {
        synchronized(actions) { actions[key] = action }
    }

    override fun unregisterAll() {
        synchronized(actions) { actions.clear() }
    }

    /** The shortcut label of [event], as HotKey.parse reads it; letter, digit and '.' key codes are their characters. */
    private fun label(event: KeyEvent): String = buildString {
        if (event.isControlDown) append('⌃')
        if (event.isAltDown) append('⌥')
        if (event.isShiftDown) append('⇧')
        if (event.isMetaDown) append('⌘')
        append(event.keyCode.toChar())
    }
}
