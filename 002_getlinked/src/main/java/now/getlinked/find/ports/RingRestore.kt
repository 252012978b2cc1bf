package now.getlinked.find.ports

/** Storage for the settings a ring replaced, so they can be restored. */
interface RingRestore {
    /** What was saved earlier, or null when nothing is pending. */
    fun load(): RingSaved?

    /** Persists what is about to change. */
    fun save(saved: RingSaved)

    /** Forgets the saved state. */
    fun clear()
}
