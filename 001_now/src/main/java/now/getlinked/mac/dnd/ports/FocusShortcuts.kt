package now.getlinked.mac.dnd.ports

/**
 * Two shortcuts that turn the system's Do Not Disturb on and off.
 */
interface FocusShortcuts {
    /**
     * True only when both shortcuts exist.
     */
    fun installed(): Boolean
    fun run(on: Boolean): Boolean

    /** Makes both shortcuts and hands them to the shortcuts app to be added. */
    fun add(): Boolean
}
