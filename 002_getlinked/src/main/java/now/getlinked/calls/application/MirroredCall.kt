/*
 * Ties a phone call to a peer fingerprint and a phone name.
 */
package now.getlinked.calls.application

import now.getlinked.calls.domain.PhoneCall
import now.getlinked.link.domain.Fingerprint

data class MirroredCall(
    val peer: Fingerprint,
    val phoneName: String,
    val call: PhoneCall,
)
