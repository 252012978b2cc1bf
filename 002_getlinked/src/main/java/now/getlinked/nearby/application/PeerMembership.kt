package now.getlinked.nearby.application

import now.getlinked.link.domain.Fingerprint

/** Whether the given peer is among the members. */
internal class PeerMembership(private val peer: Fingerprint) : suspend (Set<Fingerprint>) -> Boolean {
    /**
     * Membership relies on Fingerprint equality, so equal fingerprints count as one peer.
     */
    override suspend fun invoke(members: Set<Fingerprint>) = peer in members
}
