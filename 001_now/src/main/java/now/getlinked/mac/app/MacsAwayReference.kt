/*
 * Binds a MacCloud's suspending macsAway as a function returning its MacAway map keyed by
 * Fingerprint.
 */
package now.getlinked.mac.app

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.MacAway
import now.getlinked.mac.account.MacCloud

fun macsAwayReference(receiver: MacCloud): suspend () -> Map<Fingerprint, MacAway> = receiver::macsAway
