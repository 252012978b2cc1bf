/*
 * Runs the Mac side of a device link. It loads the Mac's identity key and listens for incoming
 * connections, running each one through a handshake in the Mac role. It can also dial out in the
 * dialer role, and it hands every handshake to LinkSessions, which owns the open sessions. Most
 * LinkChannel calls pass straight through to that session set. The linked flow mirrors the peer
 * store and is republished after each store change made here or reported by a session. start must
 * run before accept or dial: until it has set the identity key, both close the connection they are
 * given.
 */
package now.getlinked.link.application

import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.TimeSource
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.ControlMessage
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkKeyPair
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkProfile
import now.getlinked.link.domain.LinkRole
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.PathStats
import now.getlinked.link.domain.VideoCount
import now.getlinked.link.domain.VideoFrame
import now.getlinked.link.ports.ChannelHandler
import now.getlinked.link.ports.ControlHandler
import now.getlinked.link.ports.IdentityStore
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkConnection
import now.getlinked.link.ports.LinkCrypto
import now.getlinked.link.ports.LinkListener
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.LinkThread
import now.getlinked.link.ports.PeerFilter
import now.getlinked.link.ports.PeerStore
import now.getlinked.link.ports.SessionListener

/**
 * background, log and features are used only to build LinkSessions; filter goes both to the
 * sessions and to each handshake's trust check.
 */
public class MacLinkService(
    private val listener: LinkListener,
    private val identityStore: IdentityStore,
    private val peerStore: PeerStore,
    private val crypto: LinkCrypto,
    private val macName: () -> String,
    private val scope: CoroutineScope,
    private val timeSource: TimeSource = TimeSource.Monotonic,
    private val background: CoroutineContext? = null,
    private val log: (String) -> Unit = {},
    private val peerFeatures: List<String> = emptyList(),
    private val macModel: String? = null,
    private val filter: PeerFilter = PeerFilter.All,
    private val thread: LinkThread = LinkThread.Here,
    features: CoroutineContext? = null,
) : LinkChannel {

    // Always assigned from peerStore.peers, never edited in place, so collectors get the store's
    // whole list after each change.
    private val mutableLinked = MutableStateFlow<List<LinkPeer>>(emptyList())
    public val linked: StateFlow<List<LinkPeer>> = mutableLinked.asStateFlow()

    // Tracks open sessions, not stored peers, so a linked device may be missing here and linked
    // may lag a session being closed.
    public override val connected: StateFlow<List<LinkPeer>>
        get() = sessions.connected

    // Null until start; it is written on the caller's thread and marked volatile so other threads
    // can read it.
    @Volatile
    public var fingerprint: Fingerprint? = null
        private set

    private val secrets = LinkSecrets(crypto)
    private val sessions = LinkSessions(scope, timeSource, background, log, features)

    // The scope's context without its job: work runs there but under the caller's job.
    private val owner: CoroutineContext = scope.coroutineContext.minusKey(Job)
    // identity and listening are written only inside thread.run; while identity is null, accept
    // and dial close the connection.
    private var identity: LinkKeyPair? = null
    private var listening: Job? = null

    /** Called when video frames for a peer's channel are dropped. */
    public var onVideoDropped: (Fingerprint, ChannelId, Int) -> Unit = { _, _, _ -> }

    init {
        // Set once, before start launches the listener, so sessions never run without their filter
        // or callbacks.
        sessions.filter = filter
        sessions.owner = object : LinkSessions.Owner {
            // A session reported that its peer was forgotten, so the store drops it and linked is
            // republished.
            override fun forgotten(session: LinkSession, peer: LinkPeer) {
                peerStore.forget(peer.fingerprint)
                mutableLinked.value = peerStore.peers
            }

            override fun opened(session: LinkSession, peer: LinkPeer) {
                // Only a peer whose identity is already linked gets its record refreshed here. A
                // session never adds a new device to the store, and the stored name (the account's)
                // outlasts the one the device says.
                val stored = peerStore.peers.firstOrNull { it.identity == peer.identity }
                if (stored != null) {
                    peerStore.save(peer.copy(name = stored.name))
                    mutableLinked.value = peerStore.peers
                }
            }

            // Forwards a drop count to onVideoDropped, keyed by the peer's fingerprint.
            override fun videoDropped(peer: LinkPeer, channel: ChannelId, frames: Int) {
                onVideoDropped(peer.fingerprint, channel, frames)
            }
        }
    }

    public fun start() {
        // The key and fingerprint are computed before thread.run, so fingerprint and sessions.own
        // are set before any connection can be accepted.
        val key = identityStore.identityKey()
        mutableLinked.value = peerStore.peers
        val fingerprint = secrets.fingerprint(key.publicKey)
        this.fingerprint = fingerprint
        sessions.own = fingerprint
        thread.run {
            identity = key
            // The listener gets accept as its callback; stop cancels this job.
            listening = scope.launch { listener.listen(::accept) }
        }
    }

    public fun stop() {
        thread.run {
            // The listener is cancelled before closeAll, so no new connection is accepted while
            // sessions close.
            listening?.cancel()
            listening = null
            sessions.closeAll("the Mac app quit")
        }
    }

    /** The linked devices changed out from under the open sessions. */
    public fun peersChanged() {
        thread.run {
            mutableLinked.value = peerStore.peers
            // Connected peers absent from the store's current list. If the store lists A and B
            // while still holding C, a session with C is only closed, but a peer the store no
            // longer holds is unlinked.
            val gone = sessions.connected.value.filter { peer -> peerStore.peers.none { it.fingerprint == peer.fingerprint } }
            gone.forEach {
                if (peerStore.holds(it.fingerprint)) {
                    sessions.close(it.fingerprint, "paused by the device limit")
                } else {
                    sessions.unlink(it.fingerprint, "removed on the Mac")
                }
            }
        }
    }

    /** Drop one linked device everywhere. */
    public fun forget(fingerprint: Fingerprint) {
        thread.run {
            // The store is updated first, so linked and the trust check already exclude the peer
            // while its session unlinks.
            peerStore.forget(fingerprint)
            mutableLinked.value = peerStore.peers
            sessions.unlink(fingerprint, "removed on the Mac")
        }
    }

    /** Drop every linked device, waiting for each open session to close. Gives up after
     [timeout] rather than hang. */
    public suspend fun forgetAll(timeout: Duration = UNLINK_TIMEOUT) {
        // Runs on the scope's dispatcher but under the caller's job, so cancelling the caller also
        // cancels the wait.
        withContext(owner) {
            // The list is copied because forget edits the store during the loop. Each session is
            // looked up before forget unlinks it, and peers without an open session are dropped.
            val sessions = peerStore.peers.toList().mapNotNull { peer ->
                sessions.session(peer.fingerprint).also { forget(peer.fingerprint) }
            }
            // On timeout this returns normally; every peer is already forgotten, and only the wait
            // for closing is cut short.
            withTimeoutOrNull(timeout) {
                sessions.forEach { it.awaitClosed() }
            }
        }
    }

    // The Boolean comes from sessions.send; this class adds nothing to it.
    public override fun send(to: Fingerprint, message: ControlMessage): Boolean = sessions.send(to, message)

    public override fun send(to: Fingerprint, channel: ChannelId, body: ByteArray): Boolean = sessions.send(to, channel, body)

    public override fun sendVideo(to: Fingerprint, channel: ChannelId, frame: VideoFrame, lossy: Boolean): Boolean =
        sessions.sendVideo(to, channel, frame, lossy)

    public override suspend fun pathStats(to: Fingerprint): PathStats? = sessions.pathStats(to)

    public override fun backlog(to: Fingerprint): Long = sessions.backlog(to)

    public override fun wired(to: Fingerprint): Boolean = sessions.wired(to)

    public override fun videoCount(to: Fingerprint, channel: ChannelId): VideoCount = sessions.videoCount(to, channel)

    public override fun handle(type: String, handler: ControlHandler): LinkRegistration = sessions.handle(type, handler)

    public override fun handle(channel: ChannelId, handler: ChannelHandler): LinkRegistration = sessions.handle(channel, handler)

    public override fun handleInBackground(type: String, handler: ControlHandler): LinkRegistration =
        sessions.handleInBackground(type, handler)

    public override fun handleInBackground(channel: ChannelId, handler: ChannelHandler): LinkRegistration =
        sessions.handleInBackground(channel, handler)

    public override fun observeSessions(listener: SessionListener): LinkRegistration =
        sessions.observeSessions(listener)

    // Of the LinkChannel overrides, only live runs through thread.run.
    public override fun live(peer: Fingerprint, on: Boolean) { thread.run { sessions.live(peer, on) } }

    public override fun handleOnLink(type: String, handler: ControlHandler): LinkRegistration = sessions.handleOnLink(type, handler)

    public override fun observeSessionsOnLink(listener: SessionListener): LinkRegistration = sessions.observeSessionsOnLink(listener)

    private fun accept(link: LinkConnection) {
        // Before start there is no key to handshake with, so the connection is closed and dropped.
        val pair = identity ?: run {
            link.close()
            return
        }
        // macName() is read for every connection, so a renamed Mac shows its new name in later
        // handshakes.
        sessions.add(link, LinkHandshake(
            LinkRole.Mac, crypto, pair, LinkProfile(macName(), model = macModel, features = peerFeatures),
            trust(),
        ))
    }

    // The peer list is passed as a lambda, so each handshake checks the store as it is when the
    // check runs.
    private fun trust(): LinkHandshake.Trust = LinkHandshake.Trust.of({ peerStore.peers }, filter)

    /**
     * Pair over a connection this Mac opened itself, as the dialer.
     */
    public suspend fun dial(link: LinkConnection): LinkSession? = withContext(owner) {
        val pair = identity ?: run {
            link.close()
            return@withContext null
        }
        // Unlike accept, this passes "mac" as the second argument and no model.
        val profile = LinkProfile(macName(), "mac", features = peerFeatures)
        // The result of sessions.add is returned as the dialed session.
        sessions.add(link, LinkHandshake(LinkRole.Dialer, crypto, pair, profile, trust()))
    }

    /**
     * The local network just changed under the Mac's open sessions: close each session with a
     * device other than a Mac that runs over the internet or a relay.
     */
    public fun localNetworkChanged() {
        thread.run {
            // Macs are skipped, and peers with no session object left are dropped.
            val held = sessions.connected.value.filterNot(LinkPeer::isMac).mapNotNull { sessions.session(it.fingerprint) }
            if (held.isEmpty()) return@run
            // pathStats suspends, so the checks run in a launched coroutine outside thread.run, on
            // the sessions captured above.
            scope.launch {
                held.forEach {
                    // A session whose stats are unavailable is kept open.
                    val stats = it.connection.pathStats() ?: return@forEach
                    if (stats.route == LinkRoute.Internet || stats.route == LinkRoute.Relayed) {
                        it.close("this Mac's network changed: connecting over it")
                    }
                }
            }
        }
    }

    /** Hang up on one device. */
    public fun close(peer: Fingerprint, reason: String) {
        thread.run { sessions.close(peer, reason) }
    }

    public companion object {
        /**
         * Two seconds, the default wait in forgetAll.
         */
        public val UNLINK_TIMEOUT: Duration = 2.toDuration(DurationUnit.SECONDS)
    }
}
