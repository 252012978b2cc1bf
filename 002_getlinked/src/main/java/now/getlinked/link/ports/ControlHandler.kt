package now.getlinked.link.ports

import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.LinkPeer

/** Receives inbound control messages of one type. */
fun interface ControlHandler {
    /**
     * Runs once for each inbound message of the registered type.
     */
    fun received(peer: LinkPeer, message: ControlMessage)
}
