/*
 * A supplier that takes no input and always returns a null Fingerprint.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint

val noFingerprint: () -> Fingerprint? = { null }
