package now.getlinked.dnd.ports

/** Turns do-not-disturb on or off. */
fun interface DndControl {
    /**
     * Passing true turns do-not-disturb on; false turns it off.
     */
    fun set(on: Boolean)
}
