package now.getlinked.devicesharing.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import now.getlinked.devicesharing.domain.DeviceShare
import now.getlinked.devicesharing.domain.SharePerms
import now.getlinked.devicesharing.domain.ShareState
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.PeerOrigin

/**
 * Closes live grant sessions when the underlying share no longer permits them.
 *
 * Subscribes to the share registry, the connected peers, and the owner's
 * coverage, and tears down any [PeerOrigin.Shared] peer whose state warrants it.
 */
class GuestSessions(
    private val shares: StateFlow<List<DeviceShare>>,
    private val connected: StateFlow<List<LinkPeer>>,
    private val ownerCovered: StateFlow<Boolean>,
    private val close: (Fingerprint, String) -> Unit,
    private val scope: CoroutineScope,
) {
    /** Permissions seen at the last observation, keyed by share id. */
    private var permsSeen: Map<String, SharePerms> = emptyMap()

    /** Starts observing and closing unauthorised sessions. */
    fun start() {
        // Any emission from the three flows re-checks every connected peer against the latest
        // values of the others.
        combine(shares, connected, ownerCovered, ::Triple)
            .onEach { (all, peers, covered) -> check(all.associateBy { it.id.value }, peers, covered) }
            .launchIn(scope)
    }

    /** Closes every shared session with the given [reason]. */
    fun closeAll(reason: String = "share paused") {
        connected.value
            .filter { it.isShared }
            .forEach { close(it.fingerprint, reason) }
    }

    /**
     * Closes shared sessions whose share is gone or inactive, hosted ones while the
     * owner is not covered or after their permissions changed, then records the
     * current permissions.
     */
    private fun check(
        byId: Map<String, DeviceShare>,
        peers: List<LinkPeer>,
        covered: Boolean,
    ) {
        peers.forEach { peer ->
            val shared = peer.origin as? PeerOrigin.Shared ?: return@forEach
            val share = byId[shared.scope]
            // Order matters: a missing share is reported before a paused one, and both apply to
            // hosted and non-hosted sessions; coverage and permission changes affect hosted
            // sessions only.
            val reason = when {
                share == null -> "share removed"
                share.state != ShareState.Active -> "share paused"
                shared.hosted && !covered -> "share paused"
                // A share with no recorded permissions, such as one first seen now, never counts
                // as changed.
                shared.hosted -> share.takeIf { permsSeen[shared.scope]?.let { old -> old != it.perms } == true }
                    ?.let { "share changed" }
                else -> null
            } ?: return@forEach
            close(peer.fingerprint, reason)
        }
        // Recorded after closing, so the comparison above uses the previous observation; shares no
        // longer present drop out.
        permsSeen = byId.mapValues { it.value.perms }
    }
}
