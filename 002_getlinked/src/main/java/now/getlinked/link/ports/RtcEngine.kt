package now.getlinked.link.ports

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.IceServer

/** Platform WebRTC: one [RtcPeer] per connection attempt. */
interface RtcEngine {

    /**
     * A fresh peer per attempt; [events] receives its callbacks.
     */
    fun peer(
        servers: List<IceServer>,
        events: RtcPeer.Events,
    ): RtcPeer

    /** Whether a same-network attempt should come first for [peer].
     *  Defaults to false. */
    fun lanFirst(peer: Fingerprint): Boolean = false
}
