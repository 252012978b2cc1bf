package now.getlinked.link.application

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.selects.select
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.ports.Dialled

/** Dials [to] and settles on whichever comes first: the connection, a crossed dial, or the entry being dropped. */
internal suspend fun PeerLinks.dialAndWake(
    mayWake: Boolean,
    hears: Ref.BooleanRef,
    to: Fingerprint,
    byUser: Boolean,
    entry: PeerLinks.Dial,
    wokeAtMs: Ref.ObjectRef<Long?>,
    crossed: CompletableDeferred<Unit>,
): Dialled = coroutineScope {
    val connecting = async { connecting(to, byUser, entry) }
    // Set once the dial has settled, so a pending wake knows it is no longer wanted.
    val resolved = Ref.BooleanRef()
    // The wake is only launched when both hold at dial time; a later change to hears does not
    // start one.
    val waking = if (mayWake && hears.element)
        launch { wakeAfterReceipt(connecting, resolved, to, byUser, wokeAtMs) } else null

    val result = select<Dialled> {
        connecting.onAwait { it }
        crossed.onAwait { crossedResult(connecting) }
        entry.dropped.onAwait { droppedResult(connecting) }
    }
    // Set before cancelling, so a wake already running non-cancellably still sees the dial
    // settled.
    resolved.element = true
    // Joining waits for that wake, so it never outlives this call.
    waking?.cancelAndJoin()
    result
}
