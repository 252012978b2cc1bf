package now.getlinked.devicesharing.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put

import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.PeerOrigin
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.store.domain.Capability
import now.getlinked.store.domain.Entitlement
import now.getlinked.link.domain.Fingerprint

/**
 * Tracks the plan that governs each hosted peer on this host: a guest announces
 * a token, the scope owner's entitlement is read and held for the session, and
 * [covers] answers per capability.
 */
class GuestPlans(
    private val guestOf: (scope: String) -> String?,
    private val read: (token: String, uid: String) -> Entitlement?,
    /** Capabilities the scope's cloud grants regardless of the guest's plan. */
    private val cloud: (scope: String) -> Set<Capability>,
    private val nowMs: () -> Long,
) {
	/**
	 * What an open session holds. The token is kept so the plan can be re-read
	 * when an earlier read found none.
	 */
	private class Held(
		val scope: String,
		val uid: String,
		val token: String,
		var plan: Entitlement?,
	)

	/** The guest plan of every currently hosted peer, held by session fingerprint. */
	private val held = MutableStateFlow<Map<Fingerprint, Held>>(emptyMap())

	fun heard(
		peer: LinkPeer,
		token: String,
	) {
		/**
		 * Messages from peers not hosted here, or into a scope without a guest, are dropped
		 * without holding anything.
		 */
		val scope = peer.hostedScope() ?: return
		val uid = guestOf(scope) ?: return
		/**
		 * A repeated token replaces the entry and reads afresh. A null read is still held, so
		 * covers can retry it later.
		 */
		held.update { it + (peer.fingerprint to Held(scope, uid, token, read(token, uid))) }
	}

	fun left(peer: LinkPeer) = held.update { it - peer.fingerprint }

	/**
	 * Whether the owner of the scope a hosted peer connected into permits
	 * [capability] on this host.
	 *
	 * - `null` - the peer is not hosted here.
	 * - `false` - the scope has no guest.
	 * - otherwise the guest's plan or the scope's cloud decides.
	 */
	fun covers(
		peer: LinkPeer,
		capability: Capability,
	): Boolean? {
		val scope = peer.hostedScope() ?: return null
		val uid = guestOf(scope) ?: return false
		val held = this.held.value[peer.fingerprint]
			?.takeIf { it.scope == scope && it.uid == uid }
		val plan = held?.let {
			// A plan found on a later read is cached in the entry; while reads return null, every
			// call reads again.
			it.plan ?: read(it.token, uid)?.also { e -> it.plan = e }
		}
		// The cloud grants even with no held plan or a plan that refuses, but only when the scope
		// has a guest.
		return plan?.atOrFree(nowMs())?.allows(capability) == true || capability in cloud(scope)
	}

	/**
	 * The capabilities [covers] grants a hosted peer. `null` for peers this
	 * does not cover.
	 */
	fun caps(peer: LinkPeer): Set<Capability>? {
		peer.hostedScope() ?: return null
		// A hosted scope with no guest yields an empty set, because covers then answers false for
		// everything.
		return Capability.entries.filterTo(mutableSetOf()) { covers(peer, it) == true }
	}

	/**
	 * Wires this to the device's link: a guest's token message records its
	 * plan, and a closed session forgets it.
	 */
	fun attach(link: LinkChannel): LinkRegistration {
		val messages = link.handle(TYPE) { from, message ->
			tokenOf(message)?.let { heard(from, it) }
		}
		val sessions = link.observeSessions(
			object : SessionListener {
				override fun closed(peer: LinkPeer) = left(peer)
			},
		)
		// One registration cancels both the message handler and the session watch.
		return LinkRegistration {
			messages.cancel()
			sessions.cancel()
		}
	}

	/**
	 * The scope a peer is hosted under, if it is hosted.
	 */
	private fun LinkPeer.hostedScope() = (origin as? PeerOrigin.Shared)?.takeIf { it.hosted }?.scope

	companion object {
		/** The message type. */
		const val TYPE = "guest.plan"
		private const val TOKEN = "token"

		fun message(token: String) = ControlMessage(TYPE, buildJsonObject { put(TOKEN, token) })

		/**
		 * A missing, null or non-string token yields null, and attach then ignores the message.
		 */
		fun tokenOf(message: ControlMessage) = (message.body[TOKEN] as? JsonPrimitive)?.takeIf { it.isString }?.contentOrNull
	}
}
