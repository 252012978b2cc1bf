package now.getlinked.terminal.domain

/** The stored terminals, with the id the next one gets. */
data class SavedTerminals(val nextId: Int, val terminals: List<SavedTerminal>) {
    /**
     * nextId starts at 1, so no stored terminal gets id 0.
     */
    companion object {
        /** An empty store; ids start at 1. */
        val NONE = SavedTerminals(1, emptyList())
    }
}
