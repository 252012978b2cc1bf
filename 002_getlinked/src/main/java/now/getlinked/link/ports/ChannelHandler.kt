package now.getlinked.link.ports

import now.getlinked.link.domain.LinkPeer

/** Handles inbound binary-channel traffic of one registered channel number. */
fun interface ChannelHandler {
    /**
     * Runs once for each body arriving on the registered channel number.
     */
    fun received(peer: LinkPeer, body: ByteArray)
}
