package now.getlinked.account.application

import now.getlinked.account.ports.CloudCredentials
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.MacAway
import now.getlinked.link.ports.LinkDiscovery
import now.getlinked.link.ports.PeerStore
import now.getlinked.presence.domain.Presence

/**
 * The paired macs of a signed-in account, and which of them say they are away.
 */
public class AccountDiscovery(
    private val peers: PeerStore,
    private val credentials: CloudCredentials,
    private val presence: AccountPresence? = null
) : LinkDiscovery {

    override suspend fun macs(): List<Fingerprint> {
        // Without a signed-in uid no macs are offered, even when paired mac peers are stored.
        if (credentials.uid == null) return emptyList()
        return peers.peers
            .filter { it.kind == "mac" }
            .map { it.fingerprint }
    }

    /** Only asleep and quit macs are listed; awake ones are left out. */
    override suspend fun away(): Map<Fingerprint, MacAway> =
        (presence?.read() ?: emptyMap())
            .mapNotNull { (mac, said) ->
                when (said) {
                    // Awake maps to null, which mapNotNull drops. Without a presence source, or
                    // with an empty read, the result is empty.
                    Presence.Asleep -> mac to MacAway.Asleep
                    Presence.Quit -> mac to MacAway.Quit
                    Presence.Awake -> null
                }
            }
            .toMap()
}
