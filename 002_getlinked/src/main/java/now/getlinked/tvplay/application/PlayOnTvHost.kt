/*
 * Hosts incoming play-on-TV sessions: a peer offers a link, video or photo, and the host checks
 * the offer, accepts or declines it, streams file chunks into an inbox sink, and hands playback to
 * the controller. Only one session is live at a time, held in current, and accepting a new offer
 * ends the old one with reason "replaced". Messages, data chunks, session closes and controller
 * state changes are all posted to thread before they touch current. An offer first resolves its
 * route in scope, because that lookup suspends. Controller state is echoed to the sender as State
 * messages, and report throttles them.
 */
package now.getlinked.tvplay.application

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.PeerOrigin
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handleInBackground
import now.getlinked.link.ports.send
import now.getlinked.share.domain.ShareMessages
import now.getlinked.share.ports.ShareThread
import now.getlinked.tvplay.domain.PlayAction
import now.getlinked.tvplay.domain.PlayKind
import now.getlinked.tvplay.domain.PlayLink
import now.getlinked.tvplay.domain.PlayMessage
import now.getlinked.tvplay.domain.PlayMessages
import now.getlinked.tvplay.domain.PlayPhase
import now.getlinked.tvplay.domain.PlayRules
import now.getlinked.tvplay.ports.PlayInbox
import now.getlinked.tvplay.ports.PlayScreen

public class PlayOnTvHost(
    private val link: LinkChannel,
    private val inbox: PlayInbox,
    private val screen: PlayScreen,
    public val controller: PlayerController,
    private val ownCovered: () -> Boolean,
    private val guestOf: (scope: String) -> String?,
    private val guestCovered: (scope: String, uid: String) -> Boolean,
    private val route: suspend (Fingerprint) -> LinkRoute?,
    private val scope: CoroutineScope,
    private val thread: ShareThread = ShareThread.immediate,
    private val nameOf: (LinkPeer) -> String = { it.name },
    private val guestPlan: (LinkPeer) -> Boolean? = { null },
) {
    // Kept so that close can cancel both handlers and the session listener.
    private val registrations: List<LinkRegistration>

    // One accepted offer. peer and id identify it on the wire, local is its id in the controller,
    // and sink is null for links, which carry no bytes.
    private class Current(
        val peer: Fingerprint,
        val id: Int,
        val local: Int,
        val kind: PlayKind,
        val total: Long,
        val sink: PlayInbox.Sink?,
    ) {
        // Bytes written so far. This never exceeds total, because bytes fails any chunk that would
        // overshoot it.
        var received = 0L
        var bodies = 0
        var done = false
        // The last phase, position and duration sent to the peer, which report uses to skip
        // repeats.
        var sentPhase: PlayPhase? = null
        var sentAt: Long? = null
        var sentLength: Long? = null
    }

    private var current: Current? = null
    // Gives each accepted offer a fresh controller id, starting at 1, even when a sender repeats
    // its own offer id.
    private var nextLocal = 1

    init {
        registrations = listOf(
            link.handleInBackground(PlayMessages) { peer, message -> received(peer, message) },
            link.handleInBackground(ChannelId.playData) { peer, body ->
                thread.post { bytes(peer, body) }
            },
            link.observeSessions(object : SessionListener {
                override fun closed(peer: LinkPeer) = thread.post { senderLeft(peer.fingerprint) }
            }),
        )
        inbox.clear()
        // Each controller state emission schedules report on thread, so reports are ordered with
        // the other session work.
        controller.state.onEach { thread.post(::report) }.launchIn(scope)
    }

    public fun stopOnTv() = thread.post { end("tv") }

    // Registrations are cancelled first so that no further offers or chunks arrive, then any live
    // session ends with reason "tv".
    public fun close() {
        registrations.forEach { it.cancel() }
        thread.post { end("tv") }
    }

    private fun received(peer: LinkPeer, message: PlayMessage) {
        when (message) {
            is PlayMessage.Offer -> scope.launch {
                val kind = PlayKind.fromWire(message.kind)
                val linkRoute = if (kind?.isFile == true) route(peer.fingerprint) else null
                thread.post { offered(peer, message, linkRoute) }
            }

            is PlayMessage.Done -> thread.post {
                // Done is recorded only for the matching peer and id, so a Done left over from an
                // earlier session is dropped.
                current?.takeIf { it.peer == peer.fingerprint && it.id == message.id }
                    ?.done = true
            }

            is PlayMessage.Control -> thread.post { control(peer, message) }

            is PlayMessage.Accept,
            is PlayMessage.Decline,
            is PlayMessage.Ack,
            is PlayMessage.State,
                -> Unit
        }
    }

    // Peers without a Shared origin are judged by ownCovered alone. A guest counts as covered only
    // when its origin is hosted, guestOf finds a uid for the scope, and either guestCovered
    // accepts the offer's plan token with that uid or guestPlan answers true. A null token or a
    // null guestPlan answer gives false.
    private fun senderOf(peer: LinkPeer, token: String?): PlayRules.Sender {
        val origin = peer.origin as? PeerOrigin.Shared
            ?: return PlayRules.Sender.Own(ownCovered())
        val uid = guestOf(origin.scope)
        val hosted = token != null && uid != null && guestCovered(token, uid)
        return PlayRules.Sender.Guest(origin.hosted && uid != null && (hosted || guestPlan(peer) == true))
    }

    private fun offered(peer: LinkPeer, offer: PlayMessage.Offer, route: LinkRoute?) {
        val kind = PlayKind.fromWire(offer.kind)
        val mime = offer.mime?.let(ShareMessages::safeMime)
        val isFile = kind?.isFile == true
        val link = offer.url?.let(PlayLink::of)
        val valid = kind != null && when (kind) {
            // A link only needs a URL that PlayLink accepts.
            PlayKind.Link -> link != null
            // Files must declare a size of 1 byte up to 4 GiB and a MIME type matching their kind.
            PlayKind.Video, PlayKind.Photo ->
                offer.size in 1..4_294_967_296L && mime?.let(PlayKind::ofMime) == kind
        }
        // An unknown kind is declined as "unsupported", and any other invalid offer as "failed".
        if (kind == null || !valid) return decline(peer, offer.id, if (kind == null) "unsupported" else "failed")

        PlayRules.refusal(senderOf(peer, offer.plan), kind, route)?.let {
            return decline(peer, offer.id, it)
        }

        // A missing size becomes 0, which only links can reach, since files must declare at least
        // 1 byte.
        val total = offer.size ?: 0L
        val free = inbox.freeBytes()
        // Space is checked before end runs, so an offer declined for space leaves the current
        // session playing; an unknown free size skips the check.
        if (isFile && free != null && total > free) return decline(peer, offer.id, "space")

        // From here on the previous session is stopped, even if opening the sink then fails and
        // the offer is declined.
        end("replaced")
        val sink = if (isFile) {
            inbox.open(ShareMessages.safeMime(offer.mime.orEmpty()), total)
                ?: return decline(peer, offer.id, "failed")
        } else {
            null
        }
        val local = nextLocal.also { nextLocal = it + 1 }
        val item = Current(peer.fingerprint, offer.id, local, kind, total, sink)
        current = item
        say(peer.fingerprint, PlayMessage.Accept(offer.id))
        // opened is null for files, which have no link; for a link it tells whether the screen
        // could open it in an app.
        val opened = link?.let(screen::open)
        val open = opened == true
        val url = link?.url ?: ShareMessages.safeName(offer.name.orEmpty())
        controller.start(
            PlayerState(
                id = local,
                kind = kind,
                name = url,
                from = nameOf(peer),
                phase = when (opened) {
                    true -> PlayPhase.Opened
                    false -> PlayPhase.NoApp
                    null -> PlayPhase.Receiving
                },
                total = total,
                location = sink?.location ?: link?.url,
            ),
        )
        // The screen is shown for files and for links that no app took.
        if (!open) screen.show()
    }

    private fun bytes(peer: LinkPeer, body: ByteArray) {
        // Bodies that fail to parse are dropped without a reply.
        val chunk = ShareMessages.parseChunk(body) ?: return
        // A chunk for any session other than the current one tells its sender to stop with reason
        // "replaced".
        val item = current?.takeIf { it.peer == peer.fingerprint && it.id == chunk.id } ?: run {
            say(
                peer.fingerprint,
                PlayMessage.State(chunk.id, PlayPhase.Stopped.wire, null, null, "replaced"),
            )
            return
        }
        // Link sessions have no sink, so chunks sent for them are ignored.
        val sink = item.sink ?: return
        // Only item 0 is accepted. With total 100 and 90 received, an 11-byte chunk fails the
        // session but a 10-byte chunk is taken.
        if (chunk.item != 0 || item.received + chunk.bytes.size > item.total) return fail(item, "failed")
        try {
            sink.write(chunk.bytes)
        } catch (error: Exception) {
            return fail(item, "space")
        }
        item.received += chunk.bytes.size
        // Acks go out on every fourth chunk and on the final one, so with 10 chunks the peer is
        // acked after chunks 4, 8 and 10.
        item.bodies++
        if (item.bodies % 4 == 0 || item.received == item.total) say(item.peer, PlayMessage.Ack(item.id, item.received))
        controller.received(item.local, chunk.bytes.size.toLong())
    }

    private fun control(peer: LinkPeer, message: PlayMessage.Control) {
        // Controls from another peer or for another id are ignored.
        current?.takeIf { it.peer == peer.fingerprint && it.id == message.id } ?: return
        when (PlayAction.fromWire(message.action)) {
            PlayAction.Play -> controller.play()
            PlayAction.Pause -> controller.pause()
            // A Seek without a position does nothing, and neither does an unknown action.
            PlayAction.Seek -> message.at?.let(controller::seekTo)
            PlayAction.Stop -> end("sender")
            null -> Unit
        }
    }

    private fun senderLeft(fingerprint: Fingerprint) {
        val item = current?.takeIf { it.peer == fingerprint } ?: return
        // Only an unfinished file transfer ends when its sender disconnects; links and fully
        // received files keep playing.
        if (item.kind.isFile && item.received < item.total) end("disconnected")
    }

    // Only the controller is told; current and the sink stay in place until end runs.
    private fun fail(item: Current, reason: String) {
        controller.failed(item.local, reason)
    }

    private fun end(reason: String) {
        val item = current ?: return
        // current is cleared first, so report and bytes calls that run later find no session. The
        // sender is then told Stopped with the reason, even when it asked to stop.
        current = null
        say(item.peer, PlayMessage.State(item.id, PlayPhase.Stopped.wire, null, null, reason))
        controller.stop(reason)
        // A failing delete is swallowed, so the screen is still hidden and the controller still
        // cleared.
        runCatching { item.sink?.delete() }
        screen.hide()
        controller.clear(item.local)
    }

    private fun report() {
        val item = current ?: return
        // States carrying another local id belong to an earlier session and are skipped.
        val state = controller.state.value?.takeIf { it.id == item.local } ?: return
        // Stopped phases are not sent from here; end sends its own Stopped message.
        if (state.phase == PlayPhase.Stopped) return
        // Position counts as moved on the first report or after a shift of at least
        // REPORT_EVERY_MS. With 5000 last sent, 5800 is not moved, but 6000 or 4000 is; a null
        // position never counts as moved.
        val moved = state.positionMs?.let { item.sentAt == null || abs(it - item.sentAt!!) >= REPORT_EVERY_MS } ?: false
        if (state.phase == item.sentPhase && state.durationMs == item.sentLength && !moved) return
        item.sentPhase = state.phase
        item.sentAt = state.positionMs
        item.sentLength = state.durationMs
        say(item.peer, PlayMessage.State(item.id, state.phase.wire, state.positionMs, state.durationMs, state.reason))
        // Opened means an app took the link, so the session is dropped without any Stopped
        // message.
        if (state.phase == PlayPhase.Opened) {
            current = null
            controller.clear(item.local)
        }
    }

    private fun decline(peer: LinkPeer, id: Int, reason: String) {
        say(peer.fingerprint, PlayMessage.Decline(id, reason))
    }

    private fun say(peer: Fingerprint, message: PlayMessage) = link.send(peer, PlayMessages, message)

    private companion object {
        // The smallest position change, in milliseconds, that triggers a new State by itself.
        const val REPORT_EVERY_MS = 1_000L
    }
}
