/*
 * Checks whether any peer in a list carries a given fingerprint.
 */
package now.getlinked.link.application

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer

/**
 * An empty list yields false.
 */
private fun List<LinkPeer>.containsFingerprint(fingerprint: Fingerprint): Boolean =
    any { it.fingerprint == fingerprint }
