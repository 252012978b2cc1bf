package now.getlinked.remote.domain

/** Where the Mac keyboard sits in one orientation: docked at the bottom, or floating in [frame]. */
data class MacKeyboardPlace(
    val floating: Boolean = false,
    /** The floating frame; null until the keyboard has floated once. */
    val frame: KeyboardFrame? = null,
)
