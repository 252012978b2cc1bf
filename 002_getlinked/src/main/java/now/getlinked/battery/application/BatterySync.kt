package now.getlinked.battery.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import now.getlinked.battery.domain.Battery
import now.getlinked.battery.domain.BatteryMessage
import now.getlinked.battery.domain.BatteryMessages
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send

/**
 * Shares the own [Battery] level with the connected peers and tracks theirs.
 *
 * The caller pushes the current level through [update]; it is sent to every connected peer, and
 * again to a peer whose session opens. A peer that already has the current level is skipped.
 */
class BatterySync(
    private val link: LinkChannel,
) {
    private var own: Battery? = null
    /**
     * A null value means a "no reading" state was sent; a missing key means nothing was sent yet.
     */
    private val lastSent = mutableMapOf<Fingerprint, Battery?>()

    private val mutablePeers = MutableStateFlow<Map<Fingerprint, Battery>>(emptyMap())

    /** The most recently reported battery of each connected peer — absent means unreported or unknown. */
    val peers: StateFlow<Map<Fingerprint, Battery>> = mutablePeers.asStateFlow()

    /**
     * Handlers are active from construction until close cancels them.
     */
    private val registrations =
        listOf(
            link.handle(BatteryMessages) { peer, message ->
                when (message) {
                    is BatteryMessage.State -> {
                        val reported = BatteryMessages.batteryOf(message)
                        mutablePeers.update { all ->
                            if (reported != null) {
                                all + (peer.fingerprint to reported)
                            } else {
                                // No level reported: forget what the peer reported before.
                                all - peer.fingerprint
                            }
                        }
                    }
                }
            },
            link.observeSessions(
                object : SessionListener {
                    override fun opened(peer: LinkPeer) {
                        // Removing the entry makes send treat this peer as never sent to.
                        lastSent.remove(peer.fingerprint) // a fresh session gets the current state
                        send(peer.fingerprint)
                    }

                    override fun closed(peer: LinkPeer) {
                        // Cleared so that a later session with the same peer starts from nothing.
                        lastSent.remove(peer.fingerprint)
                        mutablePeers.update { it - peer.fingerprint }
                    }
                },
            ),
        )

    /** Reports the current [battery] (`null`: no usable reading) and pushes it to the connected peers. */
    fun update(battery: Battery?) {
        own = battery
        // Only peers connected now are sent to; a peer that connects later gets the level when its
        // session opens.
        link.connected.value.forEach { send(it.fingerprint) }
    }

    fun close() {
        registrations.forEach { it.cancel() }
    }

    private fun send(peer: Fingerprint) {
        val now = own
        // A peer with no lastSent entry has been sent nothing this session, so it needs a message
        // only once there is a reading: a fresh peer is skipped while own is null, but gets the
        // level as soon as own is set.
        val unchanged = if (lastSent.containsKey(peer)) lastSent[peer] == now else now == null
        if (unchanged) return
        // lastSent is recorded only when the send succeeds, so a failed send is retried on the
        // next update or session open.
        if (link.send(peer, BatteryMessages, BatteryMessages.state(now))) lastSent[peer] = now
    }
}
