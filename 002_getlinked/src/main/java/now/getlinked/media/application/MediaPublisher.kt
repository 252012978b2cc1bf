package now.getlinked.media.application

import kotlin.math.abs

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
import now.getlinked.media.domain.MediaMessage
import now.getlinked.media.domain.MediaMessages
import now.getlinked.media.domain.MediaOutputs
import now.getlinked.media.domain.MediaState
import now.getlinked.media.domain.NowPlaying
import now.getlinked.media.ports.MediaPlayback

/**
 * Pushes this side's media state to connected peers, and takes the controls the other way:
 * incoming commands and route changes run on the media thread, and [MediaMessage.Watch] toggles
 * populate [watchers].
 *
 * State goes out only when it actually changed, judged by [same] rather than by equality, because
 * a playing position is different every tick. A seek moves position beyond the drift tolerance
 * and so is still sent.
 */
class MediaPublisher(
    private val link: LinkChannel,
    private val playback: MediaPlayback,
    private val clock: () -> Long,
    private val onMediaThread: (() -> Unit) -> Unit = { it() },
) {
    private var own = MediaState()
    private var ownArtwork: MediaArtwork? = null
    private val sent = mutableMapOf<Fingerprint, Sent>()
    private val sentArtwork = mutableMapOf<Fingerprint, String>()
    private var outputs = MediaOutputs()
    private val sentOutputs = mutableMapOf<Fingerprint, MediaOutputs>()

    private val mutableWatchers = MutableStateFlow<Set<Fingerprint>>(emptySet())
    val watchers: StateFlow<Set<Fingerprint>> = mutableWatchers.asStateFlow()

    private val registrations =
        listOf(
            link.handleInBackground(MediaMessages) { peer, message ->
                when (message) {
                    is MediaMessage.Command ->
                        MediaMessages.commandOf(message)?.let {
                            onMediaThread {
                                playback.perform(it)
                            }
                        }
                    is MediaMessage.Route -> onMediaThread { playback.route(message.id) }
                    is MediaMessage.Watch ->
                        mutableWatchers.update {
                            if (message.on) it + peer.fingerprint
                            else it - peer.fingerprint
                        }
                    // Sent by this side, never acted on here.
                    is MediaMessage.State, is MediaMessage.Artwork, is MediaMessage.Outputs -> Unit
                }
            },
            link.observeSessions(
                object : SessionListener {
                    override fun opened(peer: LinkPeer) {
                        onMediaThread {
                            // Clears what an earlier session got first, so a new session always
                            // receives the full current state.
                            forget(peer.fingerprint)
                            send(peer.fingerprint)
                            sendOutputs(peer.fingerprint)
                        }
                    }

                    override fun closed(peer: LinkPeer) {
                        // Watchers drop right away; the sent maps are only touched on the media
                        // thread.
                        mutableWatchers.update { it - peer.fingerprint }
                        onMediaThread { forget(peer.fingerprint) }
                    }
                },
            ),
        )

    fun update(state: MediaState, artwork: MediaArtwork?) {
        own = state
        ownArtwork = artwork
        link.connected.value.forEach { send(it.fingerprint) }
    }

    /** What this device can play to. Only sent to a peer when it differs from what it last got. */
    fun update(outputs: MediaOutputs) {
        this.outputs = outputs
        link.connected.value.forEach { sendOutputs(it.fingerprint) }
    }

    fun close() {
        registrations.forEach { it.cancel() }
    }

    private fun forget(fingerprint: Fingerprint) {
        sent.remove(fingerprint)
        sentArtwork.remove(fingerprint)
        sentOutputs.remove(fingerprint)
    }

    private fun sendOutputs(fingerprint: Fingerprint) {
        // Skips a repeat of what this peer already has, and never opens with an empty list to a
        // peer that has had none.
        if (sentOutputs[fingerprint] == outputs || sentOutputs.containsKey(fingerprint).not() && outputs.outputs.isEmpty()) return
        if (link.send(fingerprint, MediaMessages, MediaMessages.outputs(outputs)))
            sentOutputs[fingerprint] = outputs
    }

    private fun send(fingerprint: Fingerprint) {
        // The picture goes first and on its own, before the state that names it.
        ownArtwork?.takeIf {
            // Only the artwork the current track names is pushed; a stale picture is never sent.
            it.id != sentArtwork[fingerprint] && it.id == own.nowPlaying?.artwork
        }?.let { artwork ->
            val message = MediaMessages.artwork(artwork)
            // A null message is still recorded, so it is not rebuilt on every update; a failed
            // send is not recorded and is retried on the next one.
            if (message == null || link.send(fingerprint, MediaMessages, message)) {
                sentArtwork[fingerprint] = artwork.id
            }
        }
        val time = clock()
        val last = sent[fingerprint]
        // With nothing sent to this peer yet, only the default empty state is held back; anything
        // else goes out.
        if (last?.let { same(it, own, time) } ?: (own == MediaState())) return
        if (link.send(fingerprint, MediaMessages, MediaMessages.state(own, time)))
            // The send time becomes the base for the next drift check.
            sent[fingerprint] = Sent(own, time)
    }

    /**
     * Whether [state] says the same thing as what was last sent: everything but position, and
     * position agreeing once you allow for the clock having moved since. A seek moves it by more
     * than that.
     */
    private fun same(last: Sent, state: MediaState, now: Long): Boolean {
        val before = last.state.nowPlaying
        val after = state.nowPlaying
        // Without a track on either side there is no position to allow for, so only exact equality
        // counts.
        if (before == null || after == null)
            return last.state == state
        // Volume sits outside nowPlaying, so withoutPosition would not catch a volume change.
        if (last.state.volume != state.volume) return false
        // Expected position is measured from when the last state went out, not from its own
        // updatedAt. If it comes out at 32_000, a position of 33_000 counts as the same and 34_000
        // as a change.
        val expected = before.copy(updatedAt = last.at).positionAt(now)
        return before.withoutPosition() == after.withoutPosition() &&
                abs(expected - after.positionMs) <= DRIFT_MS
    }

    private fun NowPlaying.withoutPosition(): NowPlaying = copy(positionMs = 0, updatedAt = 0)

    private class Sent(val state: MediaState, val at: Long)

    private companion object {
        /** How far position may drift from the expected one before it counts as a change. */
        const val DRIFT_MS = 1_500L
    }
}
