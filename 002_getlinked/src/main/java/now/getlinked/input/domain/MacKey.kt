package now.getlinked.input.domain

import now.getlinked.input.domain.MacKeys as KeyEvent

/**
 * Keys a touch cannot produce, as Android key codes and meta states. Modifier keys carry
 * no key code, only their meta state.
 */
enum class MacKey(
    val code: Int,
    val meta: Int,
) {
    /**
     * Keys with a real key code must keep it nonzero, because sticky treats code 0 as a modifier.
     */
    Escape(KeyEvent.KEYCODE_ESCAPE, 0),
    Tab(KeyEvent.KEYCODE_TAB, 0),
    Command(
        0,
        KeyEvent.META_META_ON or KeyEvent.META_META_LEFT_ON or KeyEvent.META_CTRL_ON or KeyEvent.META_CTRL_LEFT_ON,
    ),
    /**
     * Each modifier sets both its general flag and its left-side flag, matching how Android
     * reports a pressed modifier.
     */
    Option(0, KeyEvent.META_ALT_ON or KeyEvent.META_ALT_LEFT_ON),
    Control(0, KeyEvent.META_META_ON or KeyEvent.META_META_LEFT_ON),
    Shift(0, KeyEvent.META_SHIFT_ON or KeyEvent.META_SHIFT_LEFT_ON),
    Return(KeyEvent.KEYCODE_ENTER, 0),
    Backspace(KeyEvent.KEYCODE_DEL, 0),
    Left(KeyEvent.KEYCODE_DPAD_LEFT, 0),
    Up(KeyEvent.KEYCODE_DPAD_UP, 0),
    Down(KeyEvent.KEYCODE_DPAD_DOWN, 0),
    Right(KeyEvent.KEYCODE_DPAD_RIGHT, 0),
    Home(KeyEvent.KEYCODE_MOVE_HOME, 0),
    End(KeyEvent.KEYCODE_MOVE_END, 0),
    PageUp(KeyEvent.KEYCODE_PAGE_UP, 0),
    PageDown(KeyEvent.KEYCODE_PAGE_DOWN, 0)
    ;

    /** A modifier: it has a meta state but no key code of its own. */
    val sticky: Boolean get() = code == 0
}
