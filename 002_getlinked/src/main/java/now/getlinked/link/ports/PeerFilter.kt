package now.getlinked.link.ports

import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkProfile

/** Per-device filtering hooks between the mesh and the transport.
 *  Every hook defaults to letting everything through unchanged.
 */
interface PeerFilter {

    /**
     * Whether the filter refuses [peer]. Returning a non-null reason denies
     * the peer.
     *
     * The default is deny-nothing.
     */
    fun refuses(peer: LinkPeer): String? = null

    /**
     * Inbound message gate. Returns true to let the message through, false
     * to drop it.
     */
    fun inbound(peer: LinkPeer, message: ControlMessage): Boolean = true

    /**
     * Outbound gate for a control-message type. Returns true to let it
     * through, false to suppress it.
     *
     * The default suppresses nothing.
     */
    fun outbound(peer: LinkPeer, type: String): Boolean = true

    /**
     * Per-peer media channel gate.
     */
    fun channel(peer: LinkPeer, channel: ChannelId, outbound: Boolean): Boolean = true

    /** Transforms an inbound or outbound message. Return null to suppress
     *  the message entirely. */
    fun shape(peer: LinkPeer, message: ControlMessage, outbound: Boolean): ControlMessage? = message

    /** Adjusts the session profile declared for [peer]; the default returns
     *  [usual] as-is. */
    fun profile(peer: LinkPeer, usual: LinkProfile): LinkProfile = usual

    /**
     * Refuses no peer, lets every message and channel through in both directions, and keeps
     * messages and profiles as given. Use it where no per-device filtering is wanted. An object
     * overriding only some hooks keeps these permissive defaults for the rest.
     */
    companion object {
        /** Passes everything unchanged. */
        val All = object : PeerFilter { }
    }
}
