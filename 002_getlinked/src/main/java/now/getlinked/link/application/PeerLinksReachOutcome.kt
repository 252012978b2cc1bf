package now.getlinked.link.application

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.selects.select
import now.getlinked.link.domain.Fingerprint

// Dials the peer, or joins the dial already under way, and waits until the link opens, the dial
// fails or the link drops.
internal suspend fun PeerLinks.reachOutcome(
    fingerprint: Fingerprint,
    byUser: Boolean,
    wake: Boolean,
    relay: Boolean,
    waitedOn: Ref.ObjectRef<PeerLinks.Dial>,
    mac: Boolean,
): PeerLinks.Outcome? = coroutineScope {
    val current = dialling[fingerprint]
    val entry = current
        // A dial the user asked for replaces one the program started on its own.
        ?.takeIf { it.byUser || !byUser }
        ?: run {
            current?.let {
                log("Link: Connect to $fingerprint replaces the try made by itself, so it may take the relay")
                // Stop the old dial so it does not keep running beside the new one.
                it.stop.complete(Unit)
            }
            val entry = PeerLinks.Dial(
                byUser == true,
                wake == true || byUser == true,
                relay,
            )
            dialling[fingerprint] = entry
            // The dial runs in scope, not in this coroutineScope, so the cancelChildren below
            // leaves it running for other callers that joined it.
            entry.apply { outcome = scope.async { reasonFor(fingerprint, mac, entry) } }
        }
    // Set before waiting, so the caller has the dial even if this wait is cancelled.
    waitedOn.element = entry

    // Wait for the peer to show up as connected and for the dial to fail at the same time.
    val opened = async { link.connected.first { peers -> peers.any { it.fingerprint == fingerprint } } }
    val failed = async { failedOutcomeOf(entry) }

    select {
        // Null means the link opened.
        opened.onAwait { null }
        failed.onAwait { awaitOpenedOutcome(it, opened) }
        entry.dropped.onAwait { stoppedOutcome(it) }
    }.also {
        // The waits that lost the select are still running; cancel them.
        coroutineContext.cancelChildren()
    }
}
