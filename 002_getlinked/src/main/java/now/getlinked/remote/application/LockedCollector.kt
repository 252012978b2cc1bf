/*
 * Sends each emitted lock state to the current session's peer as a Locked remote message.
 */
package now.getlinked.remote.application

import kotlinx.coroutines.flow.FlowCollector
import now.getlinked.link.ports.send
import now.getlinked.remote.domain.RemoteMessage
import now.getlinked.remote.domain.RemoteMessages

internal class LockedCollector(
    private val host: MacRemoteHost,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // With no session, the value is dropped, not queued.
        val peer = host.mutableSession.value ?: return
        host.link.send(peer.fingerprint, RemoteMessages, RemoteMessage.Locked(value))
    }
}
