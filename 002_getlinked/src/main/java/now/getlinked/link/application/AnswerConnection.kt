package now.getlinked.link.application

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.ports.LinkConnection

/**
 * Adds an answered connection once the key is ready, or closes it if the run it
 * belongs to is no longer the running one.
 */
internal class AnswerConnection(
    private val waiting: CompletableDeferred<LinkKeyPair>,
    private val client: DeviceLinkClient,
    private val run: CoroutineScope,
    private val connection: LinkConnection,
) {
    suspend fun execute() {
        val key = waiting.await()
        // While waiting for the key, the client's running scope may have changed. A connection
        // from a stale run is then closed instead of added.
        if (client.running == run) client.add(connection, key) else connection.close()
    }
}
