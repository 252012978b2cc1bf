package now.getlinked.link.application

import kotlinx.coroutines.Deferred
import now.getlinked.link.ports.Dialled

/** Cancels the pending dial and reports it as crossed. */
internal suspend fun PeerLinks.crossedResult(connecting: Deferred<Dialled>): Dialled {
    // Cancel does not wait, so Crossed returns before the dial stops.
    connecting.cancel()
    return Dialled.Crossed
}
