package now.getlinked.link.application

import java.util.concurrent.CancellationException

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import now.getlinked.link.ports.LinkConnection
import now.getlinked.link.ports.LinkListener

// Accepts inbound on several listeners at once: one failing must not stop the
// others. Each runs independently.
class CombinedLinkListener(
    private val listeners: List<LinkListener>,
    internal val log: (String) -> Unit = {},
) : LinkListener {

    // Returns only once every listener has ended; with an empty list it returns at once.
    override suspend fun listen(accept: (LinkConnection) -> Unit): Unit = coroutineScope {
        listeners.forEach { listener ->
            launch {
                try {
                    listener.listen(accept)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // A listener failing is logged; the others keep running.
                    log("Link: a listener stopped: ${e.message}")
                }
            }
        }
    }
}
