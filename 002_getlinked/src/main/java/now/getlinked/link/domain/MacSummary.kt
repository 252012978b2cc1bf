package now.getlinked.link.domain

/** One line of Mac status. */
sealed interface MacSummary {
    /** At least one Mac is connected. */
    data class Connected(val macs: List<LinkPeer>) : MacSummary

    /** No Mac is connected; [mac] is the first one, in [state]. */
    data class NotConnected(val mac: LinkPeer, val state: MacLinkState) : MacSummary

    /** No Macs at all. */
    data object None : MacSummary
}
