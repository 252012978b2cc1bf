package now.getlinked.stats.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.HotspotRole
import now.getlinked.link.domain.LinkNetwork
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.stats.domain.NetworkMessage
import now.getlinked.stats.domain.NetworkMessages

// Exchanges network state with connected peers. The own state is sent to every
// connected peer, and to each peer only when it differs from what it last got.
class NetworkSync(
	private val link: LinkChannel,
) {
	private val _peers = MutableStateFlow<Map<Fingerprint, LinkNetwork>>(emptyMap())
	val peers: StateFlow<Map<Fingerprint, LinkNetwork>> = _peers.asStateFlow()

	// A peer that reports no hotspot role is dropped from the map.
	private val _hotspots = MutableStateFlow<Map<Fingerprint, HotspotRole>>(emptyMap())
	val hotspots: StateFlow<Map<Fingerprint, HotspotRole>> = _hotspots.asStateFlow()

	// A peer that reports no name is dropped from the map.
	private val _names = MutableStateFlow<Map<Fingerprint, String>>(emptyMap())
	val names: StateFlow<Map<Fingerprint, String>> = _names.asStateFlow()

	/**
	 * Stays null until the first `update`, and until then `send` does nothing, even when a session
	 * opens.
	 */
	private var own: NetworkMessage.State? = null
	private val lastSent = mutableMapOf<Fingerprint, NetworkMessage.State>()

	private val registrations: List<LinkRegistration> = listOf(
		link.handle(NetworkMessages) { peer, message ->
			when (message) {
				is NetworkMessage.State -> {
					// The network entry always replaces the old one, while the hotspot and name
					// entries may be removed instead.
					_peers.update { it + (peer.fingerprint to NetworkMessages.networkOf(message)) }
					val hotspot = NetworkMessages.hotspotOf(message)
					_hotspots.update { old ->
						if (hotspot == null) old - peer.fingerprint else old + (peer.fingerprint to hotspot)
					}
					val name = NetworkMessages.nameOf(message.name)
					_names.update { old ->
						if (name == null) old - peer.fingerprint else old + (peer.fingerprint to name)
					}
				}
			}
		},
		link.observeSessions(object : SessionListener {
			override fun opened(peer: LinkPeer) {
				// Forgetting the last send makes a reopened session get the state even if it is
				// unchanged.
				lastSent.remove(peer.fingerprint)
				send(peer.fingerprint)
			}

			override fun closed(peer: LinkPeer) {
				lastSent.remove(peer.fingerprint)
				// Closing drops the peer from all three maps, so stale entries do not outlive the
				// session.
				_peers.update { it - peer.fingerprint }
				_hotspots.update { it - peer.fingerprint }
				_names.update { it - peer.fingerprint }
			}
		}),
	)

	fun update(network: LinkNetwork, hotspot: HotspotRole? = null, name: String? = null) {
		own = NetworkMessages.state(network, hotspot, name)
		// Only peers connected now are sent to. Others get the state when their session opens.
		link.connected.value.forEach { send(it.fingerprint) }
	}

	/**
	 * Cancels both the message handler and the session listener. The maps keep their last values.
	 */
	fun close() = registrations.forEach { it.cancel() }

	// Records the send only once the link takes it: a peer that missed the state
	// hears it again when its session opens.
	private fun send(fingerprint: Fingerprint) {
		val state = own ?: return
		// Relies on the state's equality: an update with equal values sends nothing to this peer.
		if (lastSent[fingerprint] == state) return
		if (link.send(fingerprint, NetworkMessages, state)) lastSent[fingerprint] = state
	}
}
