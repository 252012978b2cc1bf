package now.getlinked.sound.application

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handle
import now.getlinked.link.ports.send
import now.getlinked.sound.domain.SoundMessage
import now.getlinked.sound.domain.SoundMessages

/**
 * The wire bookkeeping both sides of the sound link share: tells each connected peer this side's
 * sound, keeps the sound each peer reports, sends the changes asked of a peer through a
 * [LatestThrottle], and hands what a peer asks of this side to [asked]. [dialect] says what differs.
 */
internal class SoundExchange<Own : Any, Theirs : Any, Change : Any, Asked>(
    private val link: LinkChannel,
    private val dialect: SoundDialect<Own, Theirs, Change, Asked>,
    scope: CoroutineScope,
    clock: () -> Long,
    private val asked: (LinkPeer, List<Asked>) -> Unit,
) {
    private val mutablePeers = MutableStateFlow<Map<Fingerprint, Theirs>>(emptyMap())

    /** What each connected peer's sound is, with the changes still held back applied. */
    val peers: StateFlow<Map<Fingerprint, Theirs>> = mutablePeers.asStateFlow()

    private var own: Own? = null

    /** The state message each peer was last sent; the same one is not sent twice. */
    val lastSent = mutableMapOf<Fingerprint, SoundMessage>()

    /** Per peer and control, the change the throttle still holds back. */
    private val pending = mutableMapOf<Fingerprint, MutableMap<Any, Change>>()

    private val throttle = LatestThrottle<Pair<Fingerprint, Any>, Change>(scope, clock, merge = dialect::merge) { (peer, control), change ->
        pending[peer]?.remove(control)
        link.send(peer, SoundMessages, dialect.set(peer, change))
    }

    private val registrations = listOf(
        link.handle(SoundMessages) { peer, message -> receivedRegistration(peer, message) },
        link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) = openedRegistration(peer)
            override fun closed(peer: LinkPeer) = closedRegistration(peer)
        }),
    )

    /** This side's sound changed: tells every connected peer. */
    fun update(sound: Own) {
        own = sound
        link.connected.value.forEach { tell(it.fingerprint) }
    }

    /** Asks [peer] to apply [change], showing its effect on the peer's sound at once. */
    fun change(peer: Fingerprint, change: Change) {
        val control = dialect.control(change)
        mutablePeers.value[peer]?.let { theirs ->
            pending.getOrPut(peer) { mutableMapOf() }[control] = dialect.held(theirs, change)
            mutablePeers.value = mutablePeers.value + (peer to dialect.applied(theirs, change))
        }
        throttle.offer(peer to control, change)
    }

    /** Tells [peer] this side's sound again, even when it was sent before. */
    fun tellAgain(peer: Fingerprint) {
        lastSent.remove(peer)
        tell(peer)
    }

    fun close() = registrations.forEach { it.cancel() }

    /** Sends [peer] this side's sound unless it was already sent; nothing before the first [update]. */
    fun tell(peer: Fingerprint) {
        val message = own?.let(dialect::state) ?: return
        if (lastSent[peer] == message) return
        if (link.send(peer, SoundMessages, message)) lastSent[peer] = message
    }

    fun received(peer: LinkPeer, message: SoundMessage) {
        dialect.theirs(message)?.let { reported ->
            val kept = pending[peer.fingerprint].orEmpty().values.fold(reported, dialect::applied)
            mutablePeers.value = mutablePeers.value + (peer.fingerprint to kept)
        }
        val changes = dialect.asked(message)
        if (changes.isNotEmpty()) asked(peer, changes)
    }

    /** Drops everything held for [peer] once its session has closed. */
    fun forget(peer: Fingerprint) {
        lastSent.remove(peer)
        pending.remove(peer)
        throttle.drop { it.first == peer }
        mutablePeers.value = mutablePeers.value - peer
    }
}
