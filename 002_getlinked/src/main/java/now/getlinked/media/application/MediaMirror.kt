package now.getlinked.media.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import now.getlinked.link.domain.Fingerprint
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.ports.LinkChannel
import now.getlinked.link.ports.SessionListener
import now.getlinked.link.ports.handleInBackground
import now.getlinked.link.ports.send
import now.getlinked.media.domain.MediaArtwork
import now.getlinked.media.domain.MediaCommand
import now.getlinked.media.domain.MediaMessage
import now.getlinked.media.domain.MediaMessages
import now.getlinked.media.domain.MediaOutputState
import now.getlinked.media.domain.MediaOutputs
import now.getlinked.media.domain.MediaState
import now.getlinked.media.domain.MediaVolume
import now.getlinked.media.domain.NowPlaying
import now.getlinked.media.domain.PeerMedia

/**
 * The receiving end of Link Media. It mirrors the media state of each peer
 * and sends the peer commands.
 *
 * A command that was sent is applied to the mirror at once, against the same
 * clock, so the mirror this end shows does not wait on a round trip.
 *
 * Artwork arrives separately from the state. A mirror is only shown artwork
 * whose id matches the one its state names.
 */
class MediaMirror(
    private val link: LinkChannel,
    private val clock: () -> Long,
) {
    private val mutablePeers = MutableStateFlow<Map<Fingerprint, PeerMedia>>(emptyMap())

    /** The peers that are offering media, and the mirror of each one. */
    val peers: StateFlow<Map<Fingerprint, PeerMedia>> = mutablePeers.asStateFlow()

    /** The last artwork each peer sent, for a state that names it later. */
    private val waiting = MutableStateFlow<Map<Fingerprint, MediaArtwork>>(emptyMap())

    private val registrations = listOf(
        link.handleInBackground(MediaMessages) { peer, message ->
            when (message) {
                is MediaMessage.State -> receivedState(peer.fingerprint, MediaMessages.stateOf(message, clock()))
                is MediaMessage.Artwork -> MediaMessages.artworkOf(message)?.let {
                    receivedArtwork(peer.fingerprint, it)
                }
                is MediaMessage.Outputs -> receivedOutputs(peer.fingerprint, MediaMessages.outputsOf(message))
                // Sent by this end only; ignored when received.
                is MediaMessage.Command, is MediaMessage.Route, is MediaMessage.Watch -> Unit
            }
        },
        // A peer that connects while watching is asked to send its media.
        link.observeSessions(object : SessionListener {
            override fun opened(peer: LinkPeer) {
                if (watching) {
                    link.send(peer.fingerprint, MediaMessages, MediaMessage.Watch(true))
                }
            }

            override fun closed(peer: LinkPeer) {
                // Both maps lose the peer, so a peer that reconnects starts with an empty mirror.
                waiting.update { it - peer.fingerprint }
                mutablePeers.update { it - peer.fingerprint }
            }
        }),
    )

    /**
     * Read from the session callback as well as from watch, so each thread must see the latest
     * value.
     */
    @Volatile
    private var watching = false

    /**
     * Asks every connected peer to start or stop sending its media.
     */
    fun watch(on: Boolean) {
        // An unchanged setting sends nothing, so peers get no repeated Watch messages.
        if (watching == on) return
        watching = on
        link.connected.value.forEach { link.send(it.fingerprint, MediaMessages, MediaMessage.Watch(on)) }
    }

    /** Sends a command, and applies it to the mirror at once. */
    fun perform(fingerprint: Fingerprint, command: MediaCommand) {
        // The mirror changes only when the command was sent; a failed send leaves it as it was.
        if (!link.send(fingerprint, MediaMessages, MediaMessages.command(command))) return

        val now = clock()
        mutablePeers.update { peers ->
            val media = peers[fingerprint] ?: return@update peers
            peers + (fingerprint to applied(media, command, now))
        }
    }

    /** Routes the peer's sound to the output with the given id. */
    fun route(fingerprint: Fingerprint, id: String) {
        if (!link.send(fingerprint, MediaMessages, MediaMessage.Route(id))) return

        // Applied to the mirror as well when the peer routes directly: the
        // chosen output becomes active, and the one active before it connected.
        mutablePeers.update { peers ->
            val media = peers[fingerprint] ?: return@update peers
            // A peer that does not route directly is left as it is until its next outputs message.
            if (!media.outputs.direct) return@update peers
            val outputs = media.outputs.outputs.map {
                when {
                    it.id == id -> it.copy(state = MediaOutputState.Active)
                    it.state == MediaOutputState.Active -> it.copy(state = MediaOutputState.Connected)
                    else -> it
                }
            }
            peers + (fingerprint to media.copy(outputs = media.outputs.copy(outputs = outputs)))
        }
    }

    /** Stops listening. */
    fun close() {
        registrations.forEach { it.cancel() }
    }

    private fun receivedOutputs(fingerprint: Fingerprint, outputs: MediaOutputs) {
        mutablePeers.update { peers ->
            val media = peers[fingerprint] ?: PeerMedia()
            peers + (fingerprint to media.copy(outputs = outputs))
        }
    }

    private fun receivedState(fingerprint: Fingerprint, state: MediaState) {
        val now = clock()
        // Read once, outside the update, so a retried update lambda uses the same artwork.
        val waitingArt = waiting.value[fingerprint]
        mutablePeers.update { peers ->
            val media = peers[fingerprint] ?: PeerMedia()
            peers + (fingerprint to moved(media, state, now, waitingArt))
        }
    }

    private fun receivedArtwork(fingerprint: Fingerprint, artwork: MediaArtwork) {
        // Kept as well, for the mirror that names it when it comes.
        waiting.update { it + (fingerprint to artwork) }

        // A peer with no mirror yet only has the artwork kept as waiting.
        mutablePeers.update { peers ->
            val media = peers[fingerprint] ?: return@update peers
            // Artwork of a song the peer is no longer playing is set aside.
            if (media.state.nowPlaying?.artwork != artwork.id) return@update peers
            peers + (fingerprint to media.copy(artwork = artwork))
        }
    }

    /**
     * Worked example: a state that stops playback at now 5000 sets pausedAtMs to 5000, and a
     * second paused state at 7000 keeps 5000. startedAtMs changes only when playback goes from
     * stopped to playing.
     */
    private fun moved(media: PeerMedia, state: MediaState, now: Long, waitingArt: MediaArtwork?): PeerMedia {
        val wasPlaying = media.state.nowPlaying?.playing ?: false
        val playing = state.nowPlaying?.playing ?: false
        val name = state.nowPlaying?.artwork

        // Only artwork matching the one the state names is kept.
        val artwork = listOfNotNull(media.artwork, waitingArt).firstOrNull { it.id == name }

        // Two timings are kept by the mirror: when it paused, and when it
        // started playing. A pause keeps the time it first stopped.
        val pausedAtMs = when {
            playing -> null
            wasPlaying -> now
            else -> media.pausedAtMs ?: now
        }

        return media.copy(
            state = state,
            artwork = artwork,
            startedAtMs = if (playing && !wasPlaying) now else media.startedAtMs,
            pausedAtMs = pausedAtMs,
        )
    }

    private fun applied(media: PeerMedia, command: MediaCommand, now: Long): PeerMedia {
        val nowPlaying = media.state.nowPlaying

        return when (command) {
            // No waiting artwork is passed, since the state, and so the artwork it names, is
            // unchanged by a play or pause.
            MediaCommand.Play -> moved(media, playing(media.state, on = true, now), now, null)
            MediaCommand.Pause -> moved(media, playing(media.state, on = false, now), now, null)
            MediaCommand.Toggle -> moved(
                media,
                playing(media.state, on = nowPlaying?.playing != true, now),
                now,
                null,
            )

            // Which song comes next is not known here; the peer's next state tells.
            MediaCommand.Next, MediaCommand.Previous -> media

            is MediaCommand.Seek -> media.copy(
                state = media.state.copy(
                    nowPlaying = nowPlaying?.copy(positionMs = command.positionMs, updatedAt = now),
                ),
            )

            is MediaCommand.SetVolume -> {
                // The level is clamped to 0..max, so 120 with a max of 100 becomes 100. A peer
                // that reported no volume keeps none.
                val volume = media.state.volume?.let {
                    MediaVolume(command.level.coerceIn(0, it.max), it.max)
                }
                media.copy(state = media.state.copy(volume = volume))
            }
        }
    }

    private fun playing(state: MediaState, on: Boolean, now: Long): MediaState {
        val nowPlaying = state.nowPlaying?.let {
            // The position is taken at now, so the clock goes on from where it was.
            it.copy(
                playing = on,
                positionMs = it.positionAt(now),
                updatedAt = now,
            )
        }
        return state.copy(nowPlaying = nowPlaying)
    }
}
