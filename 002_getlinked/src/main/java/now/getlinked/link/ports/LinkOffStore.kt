package now.getlinked.link.ports

import now.getlinked.link.domain.LinkOff

/** Where an opt-out (off) entry is persisted. */
interface LinkOffStore {
    /**
     * The stored opt-out entry, or null when nothing is stored.
     */
    fun read(): LinkOff?
    /** Persist [off], or clear the stored entry when [off] is null. */
    fun write(off: LinkOff?)
}
