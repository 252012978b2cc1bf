package now.getlinked.tvplay.application

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import now.getlinked.tvplay.domain.PlayKind
import now.getlinked.tvplay.domain.PlayPhase
import now.getlinked.tvplay.ports.MediaPlayer

/**
 * This device's own play. It keeps at most one session at a time; [start] replaces the current one.
 *
 * The receive side writes phase and progress here; the player UI reads [state] and drives transport through
 * [attach] and the controls, which are forwarded to the attached [MediaPlayer].
 */
class PlayerController {

    /**
     * Null means no session; every transition below copies the current state and never creates
     * one.
     */
    private val mutableState = MutableStateFlow<PlayerState?>(null)
    val state: StateFlow<PlayerState?> = mutableState.asStateFlow()

    /** The player currently rendering [state], if the renderer has one attached. */
    private var player: MediaPlayer? = null

    fun start(play: PlayerState) {
        mutableState.value = play
    }

    /** The renderer's player, now playing this session. Apply the current transport and resume at a positive position. */
    fun attach(player: MediaPlayer) {
        // The handle is kept even with no session, so later transport calls still reach this
        // player.
        this.player = player
        val current = mutableState.value ?: return
        if (current.playing) player.play() else player.pause()
        // A null or zero position needs no seek, since the player starts at the beginning.
        current.positionMs?.takeIf { it > 0 }?.let { player.seekTo(it) }
    }

    /**
     * The renderer is being torn down. Drop the handle, but only if it's still *this* player, so a new player that
     * already attached isn't orphaned.
     */
    fun detach(player: MediaPlayer) {
        // Reference identity, not equality, decides whether this is still the attached player.
        if (this.player === player) this.player = null
    }

    // ── Phase / progress ───────────────────────────────────────────────────────────────────────────────────────

    fun received(id: Int, bytes: Long) = change(id) {
        // Bytes beyond the total are dropped: total 100, received 90, bytes 20 gives 100.
        val received = (it.received + bytes).coerceAtMost(it.total)
        // A photo shows as soon as all its bytes are in; a video's phase follows the player callbacks.
        val phase = if (it.kind == PlayKind.Photo && received >= it.total && it.phase == PlayPhase.Receiving)
            PlayPhase.Showing else it.phase
        it.copy(received = received, phase = phase)
    }

    /** The player is buffering. Ignored once the session is settled. */
    fun buffering(id: Int) = change(id) {
        if (it.phase.settled) it else it.copy(phase = PlayPhase.Buffering)
    }

    /** The player is ready. [playing] says whether it's actually rolling. Ignored once the session is settled. */
    fun ready(id: Int, playing: Boolean) = change(id) {
        if (it.phase.settled) it
        else it.copy(phase = if (playing) PlayPhase.Playing else PlayPhase.Paused, playing = playing)
    }

    /** The player's position tick. A missing or non-positive [length] keeps the known duration. */
    fun position(id: Int, at: Long, length: Long?) = change(id) {
        // A negative tick clamps to 0.
        it.copy(
            positionMs = at.coerceAtLeast(0),
            durationMs = if (length != null && length > 0) length else it.durationMs,
        )
    }

    /** The player reached end-of-stream → Ended. The session is kept, with the playhead at the end.
     * No-op once the session is settled. */
    fun ended(id: Int) = change(id) {
        if (it.phase.settled) it
        else it.copy(phase = PlayPhase.Ended, playing = false, positionMs = it.durationMs ?: it.positionMs)
    }

    /**
     * Unlike the player callbacks this isn't gated by settled, so it can replace Ended or NoApp;
     * only Stopped wins.
     */
    fun failed(id: Int, reason: String) = change(id) {
        // A stopped session stays stopped.
        if (it.phase == PlayPhase.Stopped) it else it.copy(phase = PlayPhase.Failed, playing = false, reason = reason)
    }

    /**
     * Applied whatever the current phase, including Stopped.
     */
    fun linkOpened(id: Int, opened: Boolean) =
        change(id) { it.copy(phase = if (opened) PlayPhase.Opened else PlayPhase.NoApp) }

    // ── Transport ──────────────────────────────────────────────────────────────────────────────────────────────

    fun toggle() {
        val play = mutableState.value ?: return
        // An Ended session goes to play(), which restarts from 0.
        if (play.playing && play.phase != PlayPhase.Ended) pause() else play()
    }

    /**
     * Moves the playhead to [ms], clamped to the duration, and seeks the attached [player]. After Ended, a seek before
     * the end returns to Playing or Paused. No-op unless the session is an unsettled video.
     */
    fun seekTo(ms: Long) {
        val play = mutableState.value ?: return
        if (play.kind != PlayKind.Video || play.phase.settled) return
        // With no duration only the lower bound applies: duration 60000 turns 75000 into 60000,
        // and -500 becomes 0.
        val clamped = ms.coerceIn(0, play.durationMs ?: Long.MAX_VALUE)
        mutableState.update { current ->
            current?.copy(
                phase = if (current.phase == PlayPhase.Ended && clamped < (play.durationMs ?: Long.MAX_VALUE))
                    (if (current.playing) PlayPhase.Playing else PlayPhase.Paused) else current.phase,
                positionMs = clamped,
            )
        }
        // With no player attached only the state moves; attach later seeks to a positive position.
        player?.seekTo(clamped)
    }

    /** Nudges the playhead by [deltaMs], clamped to the duration. With no position yet it counts from 0. */
    fun seekBy(deltaMs: Long) {
        val at = mutableState.value?.positionMs ?: 0
        seekTo(at + deltaMs)
    }

    companion object {
        /** Step for seeking by a fixed amount. */
        const val SEEK_STEP_MS = 10_000L
    }

    /** Resumes playback. After Ended it restarts the [player] from 0 (seeking before play). */
    fun play() {
        val play = mutableState.value ?: return
        if (play.kind != PlayKind.Video || play.phase.settled) return  // only an active video session has transport
        if (play.phase == PlayPhase.Ended) {
            // Seeking to 0 before play() keeps the player from resuming at the end.
            mutableState.update { it?.copy(phase = PlayPhase.Buffering, positionMs = 0, playing = true) }
            player?.seekTo(0)
        } else {
            // Only a Paused phase resumes to Playing; any other phase is left to the player callbacks.
            mutableState.update { current ->
                current?.copy(phase = if (current.phase == PlayPhase.Paused) PlayPhase.Playing else current.phase, playing = true)
            }
        }
        player?.play()
    }

    /** Pauses an active video session. Photos and settled or Ended sessions ignore the pause. */
    fun pause() {
        val play = mutableState.value ?: return
        if (play.kind != PlayKind.Video || play.phase.settled || play.phase == PlayPhase.Ended) return
        // Only a Playing phase flips to Paused; any other phase stays as it is.
        mutableState.update { current ->
            current?.copy(phase = if (current.phase == PlayPhase.Playing) PlayPhase.Paused else current.phase, playing = false)
        }
        player?.pause()
    }

    /** Marks the current session Stopped with [reason]. */
    fun stop(reason: String) {
        // Not guarded by id and not forwarded to the player.
        mutableState.update { it?.copy(phase = PlayPhase.Stopped, playing = false, reason = reason) }
    }

    // ── Lifecycle ──────────────────────────────────────────────────────────────────────────────────────────────

    /**
     * Drops the session [id]. Guarded by id, so a stale caller can't wipe a session that has since started:
     * if a newer session is live the id no longer matches and this is a no-op.
     */
    fun clear(id: Int) {
        mutableState.update { if (it?.id == id) null else it }
    }

    /** Apply [block] to the current session only if it is the one [id] names (a superseded session's orphan callback no-ops). */
    private fun change(id: Int, block: (PlayerState) -> PlayerState) {
        // update retries on contention, so block may run more than once and must stay side-effect
        // free.
        mutableState.update { current -> if (current?.id == id) block(current) else current }
    }

    /** Stopped, failed or over: player callbacks and transport no longer change the phase. */
    private val PlayPhase.settled: Boolean
        get() = this == PlayPhase.Stopped || this == PlayPhase.Failed || over
}
