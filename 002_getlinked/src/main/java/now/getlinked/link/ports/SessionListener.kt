package now.getlinked.link.ports

import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.LinkPeer

/**
 * Callbacks for peer session changes.
 */
interface SessionListener {
    /** A peer's session with this device is now open. */
    fun opened(peer: LinkPeer) {}

    /** A peer's session closed. */
    fun closed(peer: LinkPeer) {}

    /** A peer's session closed with the reason that explains it, such as
     *  [REPLACED]. Default forwards to the reasonless overload, so callers
     *  may implement either. */
    fun closed(peer: LinkPeer, reason: String) = closed(peer)

    /** A stream on [channel] dropped [frames] video frames. */
    fun videoDropped(peer: LinkPeer, channel: ChannelId, frames: Int) {}

    companion object {
        /**
         * The reason passed to the two-argument closed when a new connection takes over. Compare
         * against this constant rather than a copy of the text.
         */
        const val REPLACED = "replaced by a new connection"
    }
}
