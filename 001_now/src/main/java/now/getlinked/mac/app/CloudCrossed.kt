/*
 * Exposes PeerAttempts.crossed as a function of a fingerprint and a flag, returning its Boolean
 * unchanged.
 */
package now.getlinked.mac.app

import now.getlinked.link.application.PeerAttempts
import now.getlinked.link.domain.Fingerprint

@Suppress("FunctionName")
internal class CloudCrossed(private val receiver: PeerAttempts) :
    (Fingerprint, Boolean) -> Boolean {
  override fun invoke(p0: Fingerprint, p1: Boolean): Boolean = receiver.crossed(p0, p1)
}
