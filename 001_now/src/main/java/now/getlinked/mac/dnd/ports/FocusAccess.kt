package now.getlinked.mac.dnd.ports

/** Where the asking for permission stands. */
enum class FocusAccess {
    /**
     * No request has been made yet.
     */
    NotAsked,
    Denied,
    Allowed,
}
