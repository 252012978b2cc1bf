package now.getlinked.mac.messages.ports

/**
 * Where windows were last kept. `place` returns null when nothing usable was kept for the name.
 */
interface WindowPlaces {
    /**
     * Reads what keep stored under the same name, or null.
     */
    fun place(name: String): WindowPlace?

    fun keep(name: String, place: WindowPlace)
}
