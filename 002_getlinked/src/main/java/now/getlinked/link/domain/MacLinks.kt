package now.getlinked.link.domain

/** Cross-Mac selection helpers for UI composition. */
object MacLinks {
    /** Connected Macs in the same order as the input list. */
    fun connected(macs: List<MacLink>): List<LinkPeer> =
        macs.mapNotNull { it.state as? MacLinkState.Connected }.map { it.mac }

    /** The Mac the UI follows: the owner's connected Mac, else the first connected one, else the first. */
    fun focus(macs: List<MacLink>, owner: Fingerprint? = null): MacLink? =
        macs.firstOrNull { it.isConnected && it.mac.fingerprint == owner }
            ?: macs.firstOrNull { it.isConnected }
            ?: macs.firstOrNull()

    /** The focused Mac, only when it is connected. */
    fun inFocus(macs: List<MacLink>, owner: Fingerprint? = null): LinkPeer? =
        focus(macs, owner).takeIf { it?.isConnected == true }?.mac

    /** Stable alphabetical ordering for selectors. */
    fun ordered(macs: List<MacLink>): List<MacLink> = macs.sortedBy { it.mac.name.lowercase() }

    /** The one-line status model the picker and summary render. */
    fun summary(macs: List<MacLink>): MacSummary {
        // Any connected Mac outranks the rest: all connected ones are listed in input order,
        // whatever the first Mac's state.
        val connected = connected(macs)
        if (connected.isNotEmpty()) return MacSummary.Connected(connected)
        // With none connected, report the first Mac in input order, not the owner's; an empty list
        // gives None.
        val first = macs.firstOrNull() ?: return MacSummary.None
        return MacSummary.NotConnected(first.mac, first.state)
    }
}
