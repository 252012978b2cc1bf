package now.getlinked.link.ports

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

/**
 * Contract the consuming client implements so known devices persist.
 */
interface PeerStore {
    /** Every persisted peer. */
    val peers: List<LinkPeer>

    /** Whether a peer with [fingerprint] is stored. The default searches
     *  the whole list. */
    fun holds(fingerprint: Fingerprint): Boolean = peers.any { it.fingerprint == fingerprint }

    /** Persist [peer]. */
    fun save(peer: LinkPeer)

    /** Delete the row for [fingerprint]. */
    fun forget(fingerprint: Fingerprint)

    /** Wipe every row and start again. */
    fun startAfresh()

    /** The highest signal counter taken from a peer, or -1 when none. */
    fun lastSignal(peer: Fingerprint): Long

    /** Raise the peer's watermark to [counter]. */
    fun signalTaken(peer: Fingerprint, counter: Long)
}
