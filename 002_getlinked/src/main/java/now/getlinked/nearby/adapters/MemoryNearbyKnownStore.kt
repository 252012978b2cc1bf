package now.getlinked.nearby.adapters

import now.getlinked.nearby.ports.NearbyKnownStore

/** A [NearbyKnownStore] that keeps its text in memory. */
class MemoryNearbyKnownStore(var text: String? = null) : NearbyKnownStore {
    override fun load(): String? = text
    /**
     * Saving null makes a later load return null, the same as never saving.
     */
    override fun save(text: String?) {
        this.text = text
    }
}
