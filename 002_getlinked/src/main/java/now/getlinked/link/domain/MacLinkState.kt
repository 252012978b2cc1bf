package now.getlinked.link.domain

/** One Mac's link state, as the UI reads it. */
sealed interface MacLinkState {
    /** Not looking for it. */
    data object Idle : MacLinkState

    /** Looking for it. */
    data object Searching : MacLinkState

    /** Linked; [mac] is the connected peer. */
    data class Connected(val mac: LinkPeer) : MacLinkState

    /** Waiting for the link; [away] is the away route, if there is one. */
    data class Waiting(val away: MacAway? = null) : MacLinkState

    /** It cannot be reached. */
    data object Unreachable : MacLinkState

    /** Linking failed; [reason] says why. */
    data class Failed(val reason: String) : MacLinkState
}
