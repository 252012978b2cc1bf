package now.getlinked.screen.application

import now.getlinked.access.domain.FeatureBlock

/** State of the screen-mirror session with a peer. */
public sealed interface PeerMirrorState {

    /** The mirror session stopped, with an optional [reason]. */
    public data class Stopped(val reason: String?) : PeerMirrorState

    /** The request is with the peer; they haven't answered yet. */
    public data object Asking : PeerMirrorState

    /** The peer answered yes, but the stream hasn't arrived yet. */
    public data object WaitingThere : PeerMirrorState

    /** Waiting for the owner of the peer's machine to grant the screen recording. */
    public data object AskingOwner : PeerMirrorState

    /** The peer's policy refused the mirror; [block] says why. */
    public data class Blocked(public val block: FeatureBlock) : PeerMirrorState

    /** The stream is showing at [width]x[height].
     * [control]: whether this session can send input.
     *
     * [reconnecting]: the connection under a running stream dropped and the session is reconnecting. */
    public data class Showing(
        val width: Int,
        val height: Int,
        val control: Boolean,
        val reconnecting: Boolean = false,
    ) : PeerMirrorState
}
