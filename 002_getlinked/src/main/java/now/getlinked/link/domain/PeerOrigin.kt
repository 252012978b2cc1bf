package now.getlinked.link.domain

/**
 * Where a peer came from: the user's own account, or a share.
 */
sealed interface PeerOrigin {
    /** One of the user's own devices. */
    data object Account : PeerOrigin

    /** A device shared through [scope]; [guest] may be null. */
    data class Shared(
        val scope: String,
        val hosted: Boolean,
        val guest: String? = null,
    ) : PeerOrigin
}
