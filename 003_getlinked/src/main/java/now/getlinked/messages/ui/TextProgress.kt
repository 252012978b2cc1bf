package now.getlinked.messages.ui

/** Send states of an outgoing text. */
enum class TextProgress {
    /**
     * Declaration order fixes each state's ordinal, so reordering changes ordinal-based
     * comparisons.
     */
    Sending,
    Sent,
    @Suppress("unused") Delivered,
    Failed,
}
