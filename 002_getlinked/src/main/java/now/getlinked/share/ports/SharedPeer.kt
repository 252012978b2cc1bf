package now.getlinked.share.ports

/** Who a paired peer is on the share surfaces. */
sealed interface SharedPeer {
    /** One of the person's own devices. */
    data object Own : SharedPeer

    /** A shared device, named by [share], with its [askBeforeSaving] save mode. */
    data class SharedDevice(
        val share: String,
        val name: String,
        val askBeforeSaving: Boolean,
    ) : SharedPeer

    /** A guest, named by [share], with its [filesAsk] save mode. */
    data class Guest(
        val share: String,
        val name: String,
        val filesAsk: Boolean,
    ) : SharedPeer

    /** A share whose kind this build can't name; only the opaque [share] is known. */
    data class UnknownShare(val share: String) : SharedPeer

    /**
     * AllOwn maps every peer to Own, so askBeforeSaving and filesAsk never apply.
     */
    companion object {
        /** Everyone is one of your own. */
        val AllOwn: SharedPeers = SharedPeers { Own }
    }
}
