package now.getlinked.mac.settings.presenters

import now.getlinked.link.domain.Fingerprint

/**
 * Same no-op, for callbacks that take a non-null fingerprint.
 */
private val IgnoreFingerprint: (Fingerprint) -> Unit = {}
