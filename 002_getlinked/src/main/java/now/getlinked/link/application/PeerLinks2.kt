/*
 * Gives PeerLinks a deny check that answers false for every fingerprint.
 */
package now.getlinked.link.application

import now.getlinked.link.domain.Fingerprint

internal val PeerLinks.denied: (Fingerprint) -> Boolean get() = { false }
