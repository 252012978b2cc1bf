package now.getlinked.input.domain

/**
 * Sealed, so every exhaustive when over InputEvent must gain a branch whenever a new event type is
 * added here.
 */
sealed interface InputEvent {
    /** Relative pointer motion. */
    data class Move(val dx: Float, val dy: Float) : InputEvent

    /** Absolute pointer position. */
    data class Place(val x: Float, val y: Float) : InputEvent

    /**
     * Carries only the button, with no coordinates of its own.
     */
    data class Press(val button: MouseButton) : InputEvent
    data class Release(val button: MouseButton) : InputEvent

    data class Scroll(val dx: Float, val dy: Float) : InputEvent

    /** down=true press, false release. */
    data class Key(val down: Boolean, val code: Int, val meta: Int, val text: String? = null) : InputEvent

    /** Mac keystroke: down=true press, false release, with its key code and flags. */
    data class MacKeystroke(val down: Boolean, val code: Int, val flags: Long) : InputEvent

    data class MacSystem(val key: MacSystemKey, val flags: Long) : InputEvent

    data class Gesture(val kind: GestureKind, val value: Float) : InputEvent
}
