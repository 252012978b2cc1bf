/*
 * A no-op callback that takes a fingerprint or null and ignores it.
 */
package now.getlinked.mac.settings.presenters

import now.getlinked.link.domain.Fingerprint

internal val IgnoreNullableFingerprint: (Fingerprint?) -> Unit = {}
