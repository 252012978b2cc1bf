package now.getlinked.link.application

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.Dialled

/**
 * Waits out [PeerLinks.RECEIPT_WITHIN] and then wakes the peer. Once the wake has begun it runs
 * [NonCancellable], so settling the dial does not cut it off halfway.
 */
internal suspend fun PeerLinks.wakeAfterReceipt(
    connecting: Deferred<Dialled>,
    resolved: Ref.BooleanRef,
    to: Fingerprint,
    byUser: Boolean,
    wokeAtMs: Ref.ObjectRef<Long?>,
) {
    // Cancelling during this delay skips the wake entirely; only a wake that has already begun is
    // shielded from cancellation.
    delay(PeerLinks.RECEIPT_WITHIN)
    withContext(NonCancellable) { wakeUp(connecting, resolved, to, byUser, wokeAtMs) }
}
