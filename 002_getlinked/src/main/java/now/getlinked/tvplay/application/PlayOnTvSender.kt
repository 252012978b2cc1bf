/*
 * Sends play offers to a linked receiver and, once a file offer is accepted, streams its bytes in
 * chunks. Each play is kept in the sends map by id, and that map is touched only inside posted
 * blocks on the thread. send posts an Offer. An Accept starts pump, which streams until 4 MiB are
 * unacknowledged. Each Ack moves the window on and resumes pump, State messages update the
 * progress flow, and end removes the entry, closes the file and sets the final stage.
 */
package now.getlinked.tvplay.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.link.domain.ChannelId
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.PeerOrigin
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.LinkRegistration
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handleInBackground
import now.getlinked.link.ports.send
import now.getlinked.share.domain.ShareMessages
import now.getlinked.share.ports.Outgoing
import now.getlinked.share.ports.ShareThread
import now.getlinked.tvplay.domain.PlayAction
import now.getlinked.tvplay.domain.PlayKind
import now.getlinked.tvplay.domain.PlayMessage
import now.getlinked.tvplay.domain.PlayMessages
import now.getlinked.tvplay.domain.PlayPhase

/**
 * Offers media to a linked receiver and streams accepted files to it.
 */
class PlayOnTvSender(
    private val link: LinkChannel,
    private val token: () -> String?,
    private val thread: ShareThread = ShareThread.immediate,
) {

    /**
     * Offer [item] to the receiver at [to]; a file's bytes are streamed only after it accepts.
     * @return the play id ([control] takes it) and the live state of this send.
     */
    fun send(to: Fingerprint, item: PlayItem): Pair<Int, StateFlow<PlayProgress>> {
        // The id is taken before posting, so the caller gets it at once; ids start at 1.
        val id = nextId++
        val outgoing = (item as? PlayItem.File)?.file
        // A link item has no file, so its total is 0.
        val progress = MutableStateFlow(
            PlayProgress(PlayProgress.Stage.Offering, total = outgoing?.size ?: 0L),
        )
        thread.post {
            val peer = link.connected.value.firstOrNull { it.fingerprint == to }
            val send = Send(to, id, outgoing, progress)
            // The send is registered before any failure path, because end does nothing for ids
            // missing from the map.
            sends[id] = send
            if (peer != null && PlayMessages.plays(peer)) {
                // A token is attached only when the peer's origin is Shared and not hosted;
                // otherwise plan is null.
                val trust = (peer.origin as? PeerOrigin.Shared)
                    ?.takeIf { !it.hosted }
                    ?.let { token() }
                val offer = when (item) {
                    is PlayItem.File -> PlayMessage.Offer(
                        id,
                        item.kind.wire,
                        name = ShareMessages.safeName(item.file.name),
                        mime = item.file.mime,
                        size = item.file.size,
                        plan = trust,
                    )
                    is PlayItem.Link -> PlayMessage.Offer(
                        id,
                        PlayKind.Link.wire,
                        url = item.link.url,
                        plan = trust,
                    )
                }
                // A false result means the offer was not delivered, so the send fails at once.
                if (!link.send(to, PlayMessages, offer)) end(send, PlayProgress.Stage.Failed, "disconnected")
            } else {
                // A missing peer means it is not connected; a connected peer that fails
                // PlayMessages.plays gets "unsupported".
                end(send, PlayProgress.Stage.Failed, if (peer == null) "disconnected" else "unsupported")
            }
        }
        return id to progress.asStateFlow()
    }

    /** Drive the play running on the receiver. */
    fun control(id: Int, action: PlayAction, at: Long? = null) {
        thread.post {
            // Ids that have already ended are ignored.
            val send = sends[id] ?: return@post
            link.send(send.to, PlayMessages, PlayMessage.Control(id, action.wire, at))
            // Stop ends the send locally right after the Control is sent, without waiting for a
            // reply.
            if (action == PlayAction.Stop) end(send, PlayProgress.Stage.Ended, "sender")
        }
    }

    /**
     * Registrations are cancelled first, so no further messages or session events reach this
     * sender. toList copies the values because end removes entries while the loop runs.
     */
    fun close() {
        registrations.forEach { it.cancel() }
        thread.post { sends.values.toList().forEach { end(it, PlayProgress.Stage.Ended, "sender") } }
    }

    private val sends = mutableMapOf<Int, Send>()

    private var nextId = 1

    /**
     * These handlers are created during construction, and their callbacks post to the thread, so
     * they never run alongside send or control.
     */
    private val registrations = listOf(
        link.handleInBackground(PlayMessages) { from, message ->
            thread.post { received(from, message) }
        },
        link.observeSessions(
            object : SessionListener {
                override fun closed(peer: LinkPeer) {
                    thread.post {
                        sends.values.filter { it.to == peer.fingerprint }
                            .forEach { end(it, PlayProgress.Stage.Failed, "disconnected") }
                    }
                }
            },
        ),
    )

    private fun received(from: LinkPeer, message: PlayMessage) {
        // Messages with an unknown id, or from a peer other than the send's target, are dropped.
        val send = sends[message.id]?.takeIf { it.to == from.fingerprint } ?: return
        when (message) {
            is PlayMessage.Accept -> {
                // A repeated Accept changes nothing.
                if (send.accepted) return
                send.accepted = true
                send.progress.update { it.copy(stage = PlayProgress.Stage.On) }
                pump(send)
            }
            is PlayMessage.Ack -> {
                // An Ack counts only if it moves forward and does not pass what was sent. For
                // example, with acked 1000 and sent 5000, 3000 is taken, while 800 or 6000 are
                // ignored.
                if (message.bytes in (send.acked + 1)..send.sent) send.acked = message.bytes
                pump(send) // window headroom -> keep streaming
            }
            is PlayMessage.Decline -> end(send, PlayProgress.Stage.Declined, message.reason)
            is PlayMessage.State -> state(send, message)
            is PlayMessage.Offer, is PlayMessage.Done, is PlayMessage.Control -> Unit
        }
    }

    private fun state(send: Send, state: PlayMessage.State) {
        // An unknown phase is dropped whole, including its position and length.
        val phase = PlayPhase.fromWire(state.state) ?: return // a phase we do not know
        // A missing at or length keeps the earlier value, but reason is always replaced, even by
        // null.
        send.progress.update {
            it.copy(
                phase = phase,
                atMs = state.at ?: it.atMs,
                lengthMs = state.length ?: it.lengthMs,
                reason = state.reason,
            )
        }
        // A phase marked over ends the send as Ended.
        if (phase.over) end(send, PlayProgress.Stage.Ended, state.reason)
    }

    private fun pump(send: Send) {
        val file = send.file
        while (send.accepted && !send.finished) {
            val left = send.total - send.sent
            // A link item finishes here on accept and sends no Done. A file sends Done after its
            // last byte, and its entry stays in the map so later State messages still arrive.
            if (file == null || left == 0L) {
                send.finished = true
                runCatching { file?.close() }
                file?.let { link.send(send.to, PlayMessages, PlayMessage.Done(send.id)) }
                return
            }
            // For example, with 4,194,304 sent and 0 acked, streaming pauses until an Ack arrives.
            if (send.sent - send.acked >= WINDOW_BYTES) return
            // at most 512 KiB per chunk
            val want = minOf(left, 524288L).toInt()
            val data = try {
                file.read(want)
            } catch (e: Exception) {
                ByteArray(0)
            }
            // A failed read becomes an empty array. An empty or oversized read stops the receiver
            // and fails the send.
            if (data.isEmpty() || data.size > left) {
                link.send(send.to, PlayMessages, PlayMessage.Control(send.id, PlayAction.Stop.wire))
                end(send, PlayProgress.Stage.Failed, "failed")
                return
            }
            if (!link.send(send.to, ChannelId.playData, ShareMessages.chunk(send.id, 0, data))) {
                end(send, PlayProgress.Stage.Failed, "disconnected")
                return
            }
            send.sent += data.size
            send.progress.update { it.copy(sent = send.sent) }
        }
    }

    private fun end(send: Send, stage: PlayProgress.Stage, reason: String?) {
        // Only the first end for a send takes effect.
        if (sends.remove(send.id) == null) return
        runCatching { send.file?.close() }
        // A null reason keeps the earlier reason.
        send.progress.update { it.copy(stage = stage, reason = reason ?: it.reason) }
    }

    /**
     * Holds the mutable state of one play; it is read and changed only on the thread.
     */
    private class Send(
        val to: Fingerprint,
        val id: Int,
        val file: Outgoing.File?,
        val progress: MutableStateFlow<PlayProgress>,
    ) {
        val total = file?.size ?: 0L
        var accepted = false
        var finished = false
        var sent = 0L
        var acked = 0L
    }

    private companion object {
        const val WINDOW_BYTES = 4L * 1024 * 1024
    }
}
