package now.getlinked.input.ui

/**
 * The view state for the mouse & keyboard card: whether the pointer is on and whether the keyboard is on.
 */
data class MouseKeyboardUiState(val pointerOn: Boolean, val keyboardOn: Boolean)
