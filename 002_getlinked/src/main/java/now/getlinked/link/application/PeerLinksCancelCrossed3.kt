package now.getlinked.link.application

import kotlinx.coroutines.Deferred
import now.getlinked.link.ports.Dialled

/** Cancels the pending dial and reports it as crossed. */
internal suspend fun PeerLinks.droppedResult(connecting: Deferred<Dialled>): Dialled {
    // Crossed is returned without awaiting the cancelled dial.
    connecting.cancel()
    return Dialled.Crossed
}
