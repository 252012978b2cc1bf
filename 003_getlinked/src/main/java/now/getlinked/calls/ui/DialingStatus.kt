package now.getlinked.calls.ui

/**
 * What the last call attempt did. Owned by `now.getlinked.calls.ui`.
 */
data class DialingStatus(
    val name: String,
    val phoneName: String,
    val state: State,
) {
    /**
     * Offline and NoPermission are kept apart from a generic Failed.
     */
    enum class State { Calling, Placed, Failed, NoPermission, Offline }
}
