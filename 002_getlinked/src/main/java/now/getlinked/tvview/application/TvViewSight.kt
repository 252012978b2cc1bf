package now.getlinked.tvview.application

import now.getlinked.access.domain.FeatureBlock
import now.getlinked.screen.application.PeerMirrorState

/**
 * What the controller shows about a view session — the projection of a [PeerMirrorState].
 */
sealed interface TvViewSight {
    /** No session. */
    data object None : TvViewSight

    /** The ask has been sent and is waiting for an answer. */
    data object Asking : TvViewSight

    /** Waiting on the other side. */
    data object WaitingThere : TvViewSight

    /** The video is showing at the given size. */
    data class Showing(val width: Int, val height: Int) : TvViewSight

    /** Refused with the given block. */
    data class Blocked(val block: FeatureBlock) : TvViewSight

    /** The session ended, with its reason when there is one. */
    data class Stopped(val reason: String?) : TvViewSight

    /**
     * of has no else branch, so a new PeerMirrorState subtype must be mapped here before it
     * compiles. Asking and AskingOwner become one Asking, so the controller cannot tell them
     * apart.
     */
    companion object {
        /** Maps a mirror state; both asking states map to [Asking]. */
        fun of(state: PeerMirrorState?): TvViewSight = when (state) {
            // A null state means there is no session.
            null -> None
            is PeerMirrorState.Asking, is PeerMirrorState.AskingOwner -> Asking
            is PeerMirrorState.WaitingThere -> WaitingThere
            is PeerMirrorState.Showing -> Showing(state.width, state.height)
            is PeerMirrorState.Blocked -> Blocked(state.block)
            is PeerMirrorState.Stopped -> Stopped(state.reason)
        }
    }
}
