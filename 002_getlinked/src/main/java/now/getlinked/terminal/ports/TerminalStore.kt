package now.getlinked.terminal.ports

import now.getlinked.terminal.domain.SavedTerminals

/**
 * Local persistence for saved terminals.
 */
interface TerminalStore {
    /** The persisted set. */
    fun load(): SavedTerminals
    fun save(saved: SavedTerminals)
    fun clear()

    /** A store that keeps nothing. */
    object None : TerminalStore {
        // Every load returns NONE, since saves are discarded; nothing survives between calls.
        override fun load(): SavedTerminals = SavedTerminals.NONE
        override fun save(saved: SavedTerminals) = Unit
        override fun clear() = Unit
    }
}
