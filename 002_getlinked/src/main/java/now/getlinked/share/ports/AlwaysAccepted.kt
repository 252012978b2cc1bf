package now.getlinked.share.ports

/**
 * Per-share, per-peer "always accept" trust: once [add]ed, a peer's items
 * for that share are received without asking again. Keyed by
 * [AcceptedPeer.share] + [AcceptedPeer.peer].
 */
interface AlwaysAccepted {
    /**
     * Matches on share and peer together, so trust given in one share doesn't carry to another.
     */
    fun contains(entry: AcceptedPeer): Boolean

    fun add(entry: AcceptedPeer)

    /** Drop one pairing from the always-accept list. */
    fun remove(entry: AcceptedPeer)

    /** Every trusted pairing. */
    fun all(): List<AcceptedPeer>
}

/** Drop every pairing made for [share]. */
fun AlwaysAccepted.removeShare(share: String) = all().filter { it.share == share }.forEach(::remove)
