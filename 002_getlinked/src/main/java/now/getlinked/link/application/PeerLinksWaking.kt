package now.getlinked.link.application

import kotlinx.coroutines.Deferred
import kotlin.jvm.internal.Ref
import now.getlinked.link.domain.ConnectStage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.Dialled

/**
 * Asks to wake the peer while its dial is still pending, if [wakes] allows it, and marks the stage as waking.
 * A no-op once the dial has resolved, or when it has already come up.
 */
internal suspend fun PeerLinks.wakeUp(
    connecting: Deferred<Dialled>,
    resolved: Ref.BooleanRef,
    fingerprint: Fingerprint,
    byUser: Boolean,
    wokeAtMs: Ref.ObjectRef<Long?>,
) {
    // isCompleted guards getCompleted, which throws while the dial is pending.
    val up = connecting.isCompleted && connecting.getCompleted() is Dialled.Up
    // Checks short-circuit in order, so wake runs only once mayWake agrees.
    if (!resolved.element && !up && wakes.mayWake(fingerprint, byUser) && wake.wake(fingerprint)) {
        wokeAtMs.element = nowMs()
        stages.at(fingerprint, ConnectStage.Waking)
    }
}
