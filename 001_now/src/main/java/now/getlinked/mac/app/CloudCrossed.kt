package now.getlinked.mac.app

import kotlin.jvm.internal.FunctionReferenceImpl
import now.getlinked.link.application.PeerAttempts
import now.getlinked.link.domain.Fingerprint

/**
 * Forwards the fingerprint and flag to [PeerAttempts.crossed] on the receiver and returns its
 * answer.
 */
@Suppress("FunctionName")
internal class CloudCrossed(receiver: Any?) :
    FunctionReferenceImpl(2, receiver, PeerAttempts::class.java, "crossed", "crossed-tkoDMqg(Ljava/lang/String;Z)Z", 0),
    (Fingerprint, Boolean) -> Boolean {
  override fun invoke(p0: Fingerprint, p1: Boolean): Boolean = (receiver as PeerAttempts).crossed(p0, p1)
}
