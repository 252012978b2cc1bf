package now.getlinked.terminal.domain

/** The modifiers held with a key: Ctrl, Alt (meta) and Shift. */
data class Modifiers(val ctrl: Boolean = false, val alt: Boolean = false, val shift: Boolean = false) {
    /** The xterm modifier parameter: 1 plus Shift 1, Alt 2, Ctrl 4; 1 means none held. */
    val param: Int get() = 1 + (if (shift) 1 else 0) + (if (alt) 2 else 0) + (if (ctrl) 4 else 0)

    companion object {
        val NONE = Modifiers()
    }
}
