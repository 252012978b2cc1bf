/*
 * A no-op callback that accepts a fingerprint and discards it.
 */
package now.getlinked.mac.settings.presenters

import now.getlinked.link.domain.Fingerprint

internal val IgnoreFingerprint: (Fingerprint) -> Unit = {}
