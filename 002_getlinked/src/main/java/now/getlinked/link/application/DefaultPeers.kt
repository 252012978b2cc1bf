package now.getlinked.link.application

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

/**
 * Which pinned contacts feed this device's default daemon.
 */
object DefaultPeers {

    /**
     * Keep the pinned contacts that are neither this device ([own]) nor
     * already [held] here, one per fingerprint.
     */
    fun of(
        own: Fingerprint?,
        pinned: List<LinkPeer>,
        held: (Fingerprint) -> Boolean,
    ): List<LinkPeer> = pinned
        .filter { it.fingerprint != own }
        .filterNot { held(it.fingerprint) }
        // Repeated fingerprints are dropped; the first one is kept.
        .distinctBy { it.fingerprint }
}
