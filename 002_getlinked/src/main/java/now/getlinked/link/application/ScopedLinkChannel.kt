package now.getlinked.link.application

import kotlinx.coroutines.flow.StateFlow
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.PathStats
import now.getlinked.link.domain.VideoCount
import now.getlinked.link.domain.VideoFrame
import now.getlinked.link.ports.ChannelHandler
import now.getlinked.link.ports.ControlHandler
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener

/**
 * A [LinkChannel] view onto [link] that sees only peers [scope] admits.
 * A denied peer is absent from [connected], every send aimed at it
 * answers `false` (or an empty result), and no handler or session
 * listener fires for it.
 */
public class ScopedLinkChannel(
    private val link: LinkChannel,
    private val scope: (LinkPeer) -> Boolean,
) : LinkChannel {

    /**
     * Checks the current snapshot of link.connected. A peer that is not connected right now counts
     * as out of scope, so sends to it return false without reaching link.
     */
    private fun inScope(to: Fingerprint): Boolean =
        link.connected.value.any { it.fingerprint == to && scope(it) }

    override val connected: StateFlow<List<LinkPeer>> =
        link.connected.only(scope)

    override fun send(to: Fingerprint, message: ControlMessage): Boolean =
        inScope(to) && link.send(to, message)

    override fun send(to: Fingerprint, channel: ChannelId, body: ByteArray): Boolean =
        inScope(to) && link.send(to, channel, body)

    override fun sendVideo(to: Fingerprint, channel: ChannelId, frame: VideoFrame, lossy: Boolean): Boolean =
        inScope(to) && link.sendVideo(to, channel, frame, lossy)

    override suspend fun pathStats(to: Fingerprint): PathStats? =
        if (inScope(to)) link.pathStats(to) else null

    override fun backlog(to: Fingerprint): Long =
        if (inScope(to)) link.backlog(to) else 0L

    override fun wired(to: Fingerprint): Boolean =
        inScope(to) && link.wired(to)

    override fun videoCount(to: Fingerprint, channel: ChannelId): VideoCount =
        if (inScope(to)) link.videoCount(to, channel) else VideoCount.NONE

    /**
     * The returned registration is link's own, so releasing it removes the filtering wrapper.
     * Scope is tested on each message, so a peer that leaves scope stops being delivered at once.
     */
    override fun handle(type: String, handler: ControlHandler): LinkRegistration =
        link.handle(type) { peer, message ->
            if (scope(peer)) handler.received(peer, message)
        }

    override fun handle(channel: ChannelId, handler: ChannelHandler): LinkRegistration =
        link.handle(channel) { peer, body ->
            if (scope(peer)) handler.received(peer, body)
        }

    override fun handleInBackground(type: String, handler: ControlHandler): LinkRegistration =
        link.handleInBackground(type) { peer, message ->
            if (scope(peer)) handler.received(peer, message)
        }

    override fun handleInBackground(channel: ChannelId, handler: ChannelHandler): LinkRegistration =
        link.handleInBackground(channel) { peer, body ->
            if (scope(peer)) handler.received(peer, body)
        }

    /**
     * Turning live off never checks scope, so a peer that has disconnected or left scope can still
     * be switched off.
     */
    override fun live(peer: Fingerprint, on: Boolean) {
        // Turning live off always passes through; turning it on needs the peer in scope.
        if (on && !inScope(peer)) return
        link.live(peer, on)
    }

    override fun observeSessions(listener: SessionListener): LinkRegistration =
        link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) {
                // A peer can be admitted at opened and denied at closed, or the other way round,
                // because scope is tested on each event.
                if (scope(peer)) listener.opened(peer)
            }

            override fun closed(peer: LinkPeer, reason: String) {
                if (scope(peer)) listener.closed(peer, reason)
            }
        })

    /**
     * With onMac = true only non-Mac peers pass. With onMac = false only Mac peers pass.
     */
    public companion object {
        /**
         * A view that admits only peers whose Mac flag differs from
         * [onMac].
         */
        public fun macDevice(link: LinkChannel, onMac: Boolean): LinkChannel =
            ScopedLinkChannel(link) { peer -> peer.isMac != onMac }
    }
}

/** A channel over the [scope]'d peers only. */
fun LinkChannel.only(scope: (LinkPeer) -> Boolean): LinkChannel =
    ScopedLinkChannel(this, scope)

/** The peer directory, narrowed to [scope]'d peers. */
fun StateFlow<List<LinkPeer>>.only(scope: (LinkPeer) -> Boolean): StateFlow<List<LinkPeer>> =
    PeersIn(this, scope)
