package now.getlinked.link.application

import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.TimeMark
import kotlin.time.TimeSource
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import now.getlinked.link.domain.ChannelFrame
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.DeliveryPolicy
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkRole
import now.getlinked.link.domain.PathStats
import now.getlinked.link.domain.VideoCount
import now.getlinked.link.domain.VideoFrame
import now.getlinked.link.ports.ChannelHandler
import now.getlinked.link.ports.ControlHandler
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkConnection
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.PeerFilter
import now.getlinked.link.ports.SessionListener

/**
 * Keeps a link's sessions, one open session per peer, and wires them into [LinkChannel]: it
 * filters traffic through [filter], meters video ([LinkMeter]), dispatches to [LinkHandlers] and
 * publishes [connected].
 *
 * When a peer connects again while already connected, [own] is compared with the peer's
 * fingerprint to settle which connection stays. A side that defers keeps the older connection in
 * standby for [STANDBY_FOR] before closing it; a dialled and an answered connection opened within
 * [CROSS_WINDOW] of each other count as crossed, and the loser is closed.
 */
class LinkSessions(
    private val scope: CoroutineScope,
    private val timeSource: TimeSource = TimeSource.Monotonic,
    private val background: CoroutineContext? = null,
    private val log: (String) -> Unit = {},
    private val features: CoroutineContext? = null,
) : LinkChannel {

    /** Told about the lifecycle of sessions and their peers. */
    interface Owner {
        fun opened(session: LinkSession, peer: LinkPeer) {}
        fun closed(session: LinkSession, reason: String) {}

        /** The session reported [peer] as forgotten. */
        fun forgotten(session: LinkSession, peer: LinkPeer) {}

        /** Video frames were dropped on [channel] before sending. */
        fun videoDropped(peer: LinkPeer, channel: ChannelId, frames: Int) {}
    }

    // Defaults to an owner that ignores every event.
    var owner: Owner = object : Owner {}

    @Volatile
    var filter: PeerFilter = PeerFilter.All

    /** The local fingerprint, used to settle duplicate connections to one peer. */
    @Volatile
    var own: Fingerprint? = null

    private val mutableConnected = MutableStateFlow<List<LinkPeer>>(emptyList())
    override val connected: StateFlow<List<LinkPeer>> = mutableConnected.asStateFlow()

    private val handlers = LinkHandlers()
    private val sessions = mutableMapOf<Int, LinkSession>()

    // Replaced as a whole on each change rather than mutated, so readers on other threads always
    // see a complete map.
    @Volatile
    private var open: Map<Fingerprint, LinkSession> = emptyMap()
    private var nextId = 1

    private val openedAt = mutableMapOf<LinkSession, TimeMark>()

    /** Older connections held while a newer one to the same peer is open, keyed by peer. */
    private val standby = mutableMapOf<Fingerprint, LinkSession>()

    private val meter = LinkMeter()

    /** Peers flagged live, applied again whenever a session to them opens. */
    private val livePeers = mutableSetOf<Fingerprint>()

    /** Creates and starts a session for [connection]. */
    fun add(connection: LinkConnection, handshake: LinkHandshake): LinkSession {
        // Ids start at 1 and rise by one per session.
        val id = nextId++
        val session = LinkSession(id, connection, handshake, scope, timeSource, events, background)
        // Registered before start so a closed callback fired during start can remove it by id.
        sessions[session.id] = session
        session.start()
        return session
    }

    /** The live session with [peer], or null. */
    fun session(peer: Fingerprint): LinkSession? = open[peer]

    fun getAll(): List<LinkSession> = sessions.values.toList()

    fun unlink(peer: Fingerprint, reason: String) {
        open[peer]?.unlink(reason)
    }

    override fun live(peer: Fingerprint, on: Boolean) {
        if (on) livePeers.add(peer) else livePeers.remove(peer)
        // Also kept in livePeers so a later session to the peer starts with the same flag.
        open[peer]?.live = on
    }

    fun close(peer: Fingerprint, reason: String) {
        open[peer]?.close(reason)
    }

    fun closeAll(reason: String) {
        // Copied first because close can call back into closed, which removes from sessions
        // mid-iteration.
        sessions.values.toList().forEach { it.close(reason) }
    }

    override fun send(peer: Fingerprint, message: ControlMessage): Boolean {
        val session = open[peer] ?: return false
        val linkPeer = session.peer ?: return false
        if (!filter.outbound(linkPeer, message.type)) return false
        val shaped = filter.shape(linkPeer, message, outbound = true) ?: return false
        return session.send(shaped)
    }

    override fun send(peer: Fingerprint, channel: ChannelId, body: ByteArray): Boolean {
        val session = open[peer] ?: return false
        val linkPeer = session.peer ?: return false
        if (!filter.channel(linkPeer, channel, outbound = true)) return false
        return session.send(channel, body)
    }

    override fun sendVideo(peer: Fingerprint, channel: ChannelId, frame: VideoFrame, lossy: Boolean): Boolean {
        val session = open[peer] ?: return false
        val linkPeer = session.peer ?: return false
        if (!filter.channel(linkPeer, channel, outbound = true)) return false
        val sent = session.sendVideo(channel, frame, lossy)
        // Only frames the session accepted are counted, by byte size.
        if (sent) meter.sent(peer, channel, frame.size)
        return sent
    }

    override suspend fun pathStats(peer: Fingerprint): PathStats? {
        return open[peer]?.connection?.pathStats()
    }

    // Zero when the peer has no open session.
    override fun backlog(peer: Fingerprint): Long = open[peer]?.connection?.backlog ?: 0

    // False when the peer has no open session.
    override fun wired(peer: Fingerprint): Boolean = open[peer]?.connection?.wired ?: false

    override fun videoCount(peer: Fingerprint, channel: ChannelId): VideoCount = meter.video(peer, channel)

    override fun handle(type: String, handler: ControlHandler): LinkRegistration {
        return handlers.handle(type, handler)
    }

    override fun handle(channel: ChannelId, handler: ChannelHandler): LinkRegistration {
        return handlers.handle(channel, handler)
    }

    override fun handleInBackground(type: String, handler: ControlHandler): LinkRegistration {
        return handlers.handleInBackground(type, handler)
    }

    override fun handleInBackground(channel: ChannelId, handler: ChannelHandler): LinkRegistration {
        return handlers.handleInBackground(channel, handler)
    }

    override fun observeSessions(listener: SessionListener): LinkRegistration {
        return handlers.observeSessions(listener)
    }

    override fun handleOnLink(type: String, handler: ControlHandler): LinkRegistration {
        return handlers.handleOnLink(type, handler)
    }

    override fun observeSessionsOnLink(listener: SessionListener): LinkRegistration {
        return handlers.observeSessionsOnLink(listener)
    }

    /** Runs [call] right away, or on [features] in [scope] when that context is given. */
    private fun toFeatures(call: () -> Unit) {
        // With no features context the call runs synchronously on the caller's thread; otherwise
        // the OnLink handlers called before it run ahead of it.
        if (features == null) call() else scope.launch(features) { call() }
    }

    private val events = object : LinkSession.Listener {

        override fun forgotten(session: LinkSession) {
            val peer = session.peer ?: return
            owner.forgotten(session, peer)
        }

        override fun opened(session: LinkSession) {
            val peer = session.peer ?: return
            // Recorded before the crossing checks, since crossedLoser returns null for a session
            // without a mark.
            openedAt[session] = timeSource.markNow()
            // A second opened call for the session already open is not treated as a duplicate.
            val previous = open[peer.fingerprint]?.takeIf { it !== session }
            if (previous != null && defers(previous, session, peer)) {
                // This side defers: the new connection takes over and the older one waits in standby.
                standBy(previous, session, peer)
                return
            }
            if (previous != null && crossedLoser(previous, session, peer) === session) {
                // The new connection lost a crossing; the existing one stays.
                session.close("crossed")
                return
            }
            if (previous != null) {
                // Removed before previous.close so its closed callback no longer sees it as open
                // and skips the disconnect branch, keeping the peer in connected.
                open = open - peer.fingerprint
                handlers.closedOnLink(peer, "replaced by a new connection")
                toFeatures { handlers.closed(peer, "replaced by a new connection") }
                // Nothing between the first call and this one changes the marks, so this yields
                // previous or null, never session.
                val reason = if (crossedLoser(previous, session, peer) === previous) "crossed" else "replaced by a new connection"
                previous.close(reason)
            }
            open = open + (peer.fingerprint to session)
            // Apply liveness before the peer is announced.
            session.live = peer.fingerprint in livePeers
            // Drops any earlier entry for the fingerprint before appending, so each peer appears
            // once, with its latest details, at the end.
            mutableConnected.value = (mutableConnected.value.filterNot { it.fingerprint == peer.fingerprint }) + peer
            log("Link: ${peer.name} (${peer.fingerprint}) connected over ${session.connection.remote}")
            owner.opened(session, peer)
            handlers.openedOnLink(peer)
            toFeatures { handlers.opened(peer) }
        }

        override fun receivedInBackground(session: LinkSession, message: ControlMessage): Boolean {
            val peer = session.peer ?: return false
            // A message refused by inbound or turned to null by shape is dropped.
            val shaped = if (filter.inbound(peer, message)) filter.shape(peer, message, outbound = false) else null
            if (shaped == null) {
                log("Link: ${peer.name} (${peer.fingerprint}): dropped ${message.type}, which isn't allowed from it")
                return false
            }
            return handlers.receivedInBackground(peer, shaped)
        }

        override fun receivedInBackground(session: LinkSession, frame: ChannelFrame): Boolean {
            val peer = session.peer ?: return false
            if (!filter.channel(peer, frame.channel, outbound = false)) return false
            // Only latest-only channels are metered on arrival.
            if (frame.channel.policy == DeliveryPolicy.Latest) {
                meter.received(peer.fingerprint, frame.channel, frame.body.size)
            }
            return handlers.receivedInBackground(peer, frame)
        }

        override fun received(session: LinkSession, message: ControlMessage) {
            val peer = session.peer ?: return
            if (!filter.inbound(peer, message)) return
            val shaped = filter.shape(peer, message, outbound = false) ?: return
            handlers.receivedOnLink(peer, shaped)
            toFeatures { handlers.received(peer, shaped) }
        }

        override fun received(session: LinkSession, frame: ChannelFrame) {
            val peer = session.peer ?: return
            // Unlike the background path, frames arriving here are not metered.
            if (!filter.channel(peer, frame.channel, outbound = false)) return
            toFeatures { handlers.received(peer, frame) }
        }

        override fun videoDropped(session: LinkSession, channel: ChannelId, frames: Int) {
            val peer = session.peer ?: return
            meter.dropped(peer.fingerprint, channel, frames)
            log("Link: ${peer.name}: dropped $frames video frames on channel ${channel.value} before sending")
            owner.videoDropped(peer, channel, frames)
            handlers.videoDroppedOnLink(peer, channel, frames)
            toFeatures { handlers.videoDropped(peer, channel, frames) }
        }

        override fun heardPong(
            session: LinkSession,
            roundTrip: Duration,
            backlog: Long,
            videoBacklog: Long,
        ) {
            val peer = session.peer ?: return
            log(
                "Link: ${peer.name} round trip ${roundTrip.inWholeMicroseconds / 1000.0} ms, " +
                    "backlog ${backlog / 1024} KiB, video ${videoBacklog / 1024} KiB"
            )
        }

        override fun closed(session: LinkSession, reason: String) {
            sessions.remove(session.id)
            openedAt.remove(session)
            val peer = session.peer
            // Checked first so a standby connection closing never touches the open session or
            // connected.
            if (peer != null && standby[peer.fingerprint] === session) {
                // A connection held in standby closed; the open one is untouched.
                standby.remove(peer.fingerprint)
                owner.closed(session, reason)
                return
            }
            val queued = peer?.let { standby[it.fingerprint] }
            // The peer stays in connected, since carrying on over queued does not disconnect it;
            // handlers still see a close followed by an open.
            if (peer != null && open[peer.fingerprint] === session && queued != null) {
                // The open connection closed while another waits in standby: carry on over that one.
                standby.remove(peer.fingerprint)
                open = open + (peer.fingerprint to queued)
                queued.live = peer.fingerprint in livePeers
                log("Link: ${peer.name} (${peer.fingerprint}): ${session.connection.remote} closed ($reason), carrying on over ${queued.connection.remote}")
                handlers.closedOnLink(peer, reason)
                toFeatures { handlers.closed(peer, reason) }
                owner.closed(session, reason)
                owner.opened(queued, peer)
                handlers.openedOnLink(peer)
                toFeatures { handlers.opened(peer) }
                return
            }
            if (peer != null && open[peer.fingerprint] === session) {
                open = open - peer.fingerprint
                log("Link: ${peer.name} (${peer.fingerprint}) disconnected: $reason")
                mutableConnected.value = mutableConnected.value.filterNot { it.fingerprint == peer.fingerprint }
                handlers.closedOnLink(peer, reason)
                toFeatures { handlers.closed(peer, reason) }
            }
            owner.closed(session, reason)
        }
    }

    /** Whether one of [a] and [b] was dialled and the other answered. */
    private fun ofAKind(a: LinkSession, b: LinkSession): Boolean {
        val sides = setOf(LinkRole.Dialer, LinkRole.Answerer)
        // Any role outside Dialer and Answerer never forms a pair, nor do two of the same role.
        return a.role in sides && b.role in sides && a.role != b.role
    }

    /** Whether this side keeps [old] in standby rather than replacing it with [session]: only when
     * [own] is set, the two form a dialled and answered pair, and [own] sorts after the peer's
     * fingerprint. */
    private fun defers(old: LinkSession, session: LinkSession, peer: LinkPeer): Boolean {
        val own = own ?: return false
        if (!ofAKind(old, session)) return false
        // The peer runs the same test with the fingerprints swapped, so with distinct fingerprints
        // this holds on exactly one side.
        return own.value > peer.fingerprint.value
    }

    /** The connection that loses the crossing between [a] and [b], or null when there is no
     * crossing: [own] unset, not a dialled and answered pair, or opened more than [CROSS_WINDOW]
     * apart. The lower fingerprint keeps the connection the other side dialled; the higher keeps
     * its own dialled one. */
    private fun crossedLoser(a: LinkSession, b: LinkSession, peer: LinkPeer): LinkSession? {
        val own = own ?: return null
        if (!ofAKind(a, b)) return null
        val openedA = openedAt[a] ?: return null
        val openedB = openedAt[b] ?: return null
        // Elapsed times shrink by the same amount for both marks, so their difference is the gap
        // between the two openings. For example, marks 3 s and 12 s old are 9 s apart, inside the
        // 15 s window; 3 s and 20 s old are not crossed.
        if ((openedA.elapsedNow() - openedB.elapsedNow()).absoluteValue > CROSS_WINDOW) return null
        val dialledHere = if (a.role == LinkRole.Dialer) a else b
        val dialledThere = if (dialledHere === a) b else a
        // The two sides see own and peer swapped, so both pick the same physical connection: the
        // lower side drops the one it answered, which is the one the higher side dialled and drops
        // too. Equal fingerprints fall to the else branch.
        return if (own.value < peer.fingerprint.value) dialledThere else dialledHere
    }

    /** Makes [session] the open one for [peer] and holds [old] in standby, closing it after
     * [STANDBY_FOR] if it is still there. */
    private fun standBy(old: LinkSession, session: LinkSession, peer: LinkPeer) {
        val key = peer.fingerprint
        // A connection already in standby is displaced and closed; its closed callback matches
        // neither standby nor open, so it only reaches owner.closed.
        standby.put(key, old)?.close("replaced by a new connection")
        // Set before old can close, so a later close of old finds it in standby and leaves this
        // session alone.
        open = open + (key to session)
        session.live = key in livePeers
        mutableConnected.value = (mutableConnected.value.filterNot { it.fingerprint == key }) + peer
        log("Link: ${peer.name} ($key) connected again over ${session.connection.remote}; the older connection waits for its word")
        handlers.closedOnLink(peer, "replaced by a new connection")
        toFeatures { handlers.closed(peer, "replaced by a new connection") }
        owner.opened(session, peer)
        handlers.openedOnLink(peer)
        toFeatures { handlers.opened(peer) }
        // The timer runs on scope, not on features.
        scope.launch {
            delay(STANDBY_FOR)
            // Identity check: old may have closed already or been displaced by a newer standby,
            // and then nothing is closed here.
            if (standby[key] === old) {
                standby.remove(key)
                old.close("replaced by a new connection")
            }
        }
    }

    private companion object {
        /** How long an older connection stays in standby. */
        val STANDBY_FOR = 10.toDuration(DurationUnit.SECONDS)

        /** How far apart a dialled and an answered connection can open and still count as crossed. */
        val CROSS_WINDOW = 15.toDuration(DurationUnit.SECONDS)
    }
}
