package now.getlinked.access.application

/** What came of asking a peer for a feature. */
enum class AskOutcome {
    /** The feature was not blocked. */
    Allowed,

    /** The peer was asked, or is being asked already. */
    Asked,

    /** The peer could not be asked. */
    Failed,

    /** No peer was connected to ask. */
    NotConnected,
}
