package now.getlinked.link.ports

import kotlinx.coroutines.flow.StateFlow
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.PathStats
import now.getlinked.link.domain.VideoCount
import now.getlinked.link.domain.VideoFrame

/**
 * Sends to and receives from the peers live on the link.
 */
interface LinkChannel {

    /** Every currently-live peer. */
    val connected: StateFlow<List<LinkPeer>>

    /**
     * Send a [message] to peer [to]; `false` when it couldn't be sent.
     */
    fun send(to: Fingerprint, message: ControlMessage): Boolean

    /**
     * Send one binary [body] onto [channel] to peer [to]; `false` when it couldn't be sent.
     */
    fun send(to: Fingerprint, channel: ChannelId, body: ByteArray): Boolean

    /**
     * Send every piece of a video [frame] in order; `false` as soon as one piece can't be sent.
     */
    fun sendVideo(to: Fingerprint, channel: ChannelId, frame: VideoFrame, lossy: Boolean = true): Boolean =
        frame.pieces.all { send(to, channel, it) }

    /**
     * Whether the live connection to [to] is wired; `false` by default.
     */
    fun wired(to: Fingerprint): Boolean = false

    /**
     * The path statistics of the connection to [to]; `null` by default.
     */
    suspend fun pathStats(to: Fingerprint): PathStats? = null

    /**
     * The bytes waiting to be sent to [to]; `0` by default.
     */
    fun backlog(to: Fingerprint): Long = 0L

    /**
     * The video counts for [to] on [channel]; [VideoCount.NONE] by default.
     */
    fun videoCount(to: Fingerprint, channel: ChannelId): VideoCount = VideoCount.NONE

    /** Register to receive inbound control messages of [type]; cancel the [LinkRegistration] to unregister. */
    fun handle(type: String, handler: ControlHandler): LinkRegistration

    /** Register a binary-channel handler for [channel]. */
    fun handle(channel: ChannelId, handler: ChannelHandler): LinkRegistration

    /** Background variant of [handle]; by default the same as [handle]. */
    fun handleInBackground(type: String, handler: ControlHandler): LinkRegistration = handle(type, handler)

    /** Background variant of [handle] for a binary channel; by default the same as [handle]. */
    fun handleInBackground(channel: ChannelId, handler: ChannelHandler): LinkRegistration = handle(channel, handler)

    /** Observe session events. */
    fun observeSessions(listener: SessionListener): LinkRegistration

    /** On-link variant of [handle]; by default the same as [handle]. */
    fun handleOnLink(type: String, handler: ControlHandler): LinkRegistration = handle(type, handler)

    /** On-link variant of [observeSessions]; by default the same as [observeSessions]. */
    fun observeSessionsOnLink(listener: SessionListener): LinkRegistration = observeSessions(listener)

    /** Mark [peer] as live or not; does nothing by default. */
    fun live(peer: Fingerprint, on: Boolean) {}
}
