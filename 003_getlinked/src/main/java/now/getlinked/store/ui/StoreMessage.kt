package now.getlinked.store.ui

/**
 * One-shot outcomes of store actions.
 */
enum class StoreMessage {
    /**
     * Ordinals follow declaration order, so reordering these entries changes every ordinal.
     */
    NotVerified,
    IntegrityFailed,
    Refused,
    Unavailable,
    NothingToRestore,
    AlreadyOwned,
    Restored,
    OnAnotherAccount,
    MovedRecently,
}
