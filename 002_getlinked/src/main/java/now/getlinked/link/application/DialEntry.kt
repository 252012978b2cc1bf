/*
 * Gives a dial outcome for a fingerprint through the peer links.
 */
package now.getlinked.link.application

import now.getlinked.link.application.PeerLinks.Dial
import now.getlinked.link.application.PeerLinks.Outcome
import now.getlinked.link.domain.Fingerprint

/**
 * Passes the fingerprint, mac flag and entry unchanged to dialTo and returns its outcome.
 */
internal suspend fun PeerLinks.reasonFor(
    fingerprint: Fingerprint,
    mac: Boolean,
    entry: Dial,
): Outcome = dialTo(fingerprint, mac, entry)
