package now.getlinked.link.application

import now.getlinked.link.domain.Fingerprint

/** Tells whether a fingerprint is one of the given Macs. */
internal class MacsByItself(
    private val macs: Set<Fingerprint>,
) : (Fingerprint) -> Boolean {
    /**
     * Exact set membership, so an empty set matches no fingerprint.
     */
    override fun invoke(fingerprint: Fingerprint): Boolean = macs.contains(fingerprint)
}
