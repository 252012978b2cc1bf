package now.getlinked.input.domain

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
    Escape(MacKeys.KEYCODE_ESCAPE, 0),
    Tab(MacKeys.KEYCODE_TAB, 0),
    Command(
        0,
        MacKeys.META_META_ON or MacKeys.META_META_LEFT_ON or MacKeys.META_CTRL_ON or MacKeys.META_CTRL_LEFT_ON,
    ),
    /**
     * Each modifier sets both its general flag and its left-side flag, matching how Android
     * reports a pressed modifier.
     */
    Option(0, MacKeys.META_ALT_ON or MacKeys.META_ALT_LEFT_ON),
    Control(0, MacKeys.META_META_ON or MacKeys.META_META_LEFT_ON),
    Shift(0, MacKeys.META_SHIFT_ON or MacKeys.META_SHIFT_LEFT_ON),
    Return(MacKeys.KEYCODE_ENTER, 0),
    Backspace(MacKeys.KEYCODE_DEL, 0),
    Left(MacKeys.KEYCODE_DPAD_LEFT, 0),
    Up(MacKeys.KEYCODE_DPAD_UP, 0),
    Down(MacKeys.KEYCODE_DPAD_DOWN, 0),
    Right(MacKeys.KEYCODE_DPAD_RIGHT, 0),
    Home(MacKeys.KEYCODE_MOVE_HOME, 0),
    End(MacKeys.KEYCODE_MOVE_END, 0),
    PageUp(MacKeys.KEYCODE_PAGE_UP, 0),
    PageDown(MacKeys.KEYCODE_PAGE_DOWN, 0)
    ;

    /** A modifier: it has a meta state but no key code of its own. */
    val sticky: Boolean get() = code == 0
}
