package now.getlinked.devicesharing.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.PeerOrigin
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener

/**
 * Pushes this user's own plan to their guests: every time one of their shared
 * devices connects, and again whenever the plan changes underneath a guest
 * already on.
 */
class GuestPlanSender(
    private val link: LinkChannel,
    private val token: () -> String?,
    issued: Flow<*>,
    scope: CoroutineScope,
) {
    /** Connected guest devices, so the plan watch can follow them. */
    private val open = MutableStateFlow<Set<Fingerprint>>(emptySet())

    private val registration = link.observeSessions(object : SessionListener {
        override fun opened(peer: LinkPeer) {
            // Only TVs this device shares out to another user are tracked; hosted peers and
            // non-TVs get no plan.
            if (!sharedDevice(peer)) return
            open.update { it + peer.fingerprint }
            // Stays in open even when no token is available, so a later plan change still reaches
            // this guest.
            send(peer.fingerprint)
        }

        override fun closed(peer: LinkPeer) {
            // Runs for every peer, tracked or not; removing an absent fingerprint leaves the set
            // unchanged.
            open.update { it - peer.fingerprint }
        }
    })

    init {
        // Skipped first emission: only changes trigger a re-send, new sessions
        // get theirs when they open.
        issued.drop(1).onEach { open.value.forEach { send(it) } }.launchIn(scope)
    }

    /**
     * Stops session tracking only; the issued watch started in init runs until scope ends.
     */
    fun close() = registration.cancel()

    private fun send(fingerprint: Fingerprint) {
        // With no token nothing is sent, neither on open nor on a plan change.
        token()?.let { link.send(fingerprint, GuestPlans.message(it)) }
    }

    /**
     * A connected TV this device shares out to another user (not one hosted here).
     */
    private fun sharedDevice(peer: LinkPeer): Boolean =
        (peer.origin as? PeerOrigin.Shared)?.hosted == false && peer.isTv
}
