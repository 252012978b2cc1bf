/*
 * Gives PeerLinks an entry callback that ignores its fingerprint and does nothing.
 */
package now.getlinked.link.application

import now.getlinked.link.domain.Fingerprint

internal val PeerLinks.entered: (Fingerprint) -> Unit get() = {}
