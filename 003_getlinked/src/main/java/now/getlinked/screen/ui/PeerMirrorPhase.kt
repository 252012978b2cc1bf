package now.getlinked.screen.ui

import now.getlinked.access.domain.FeatureBlock

/**
 * The stages of a mirror's screen. Each phase carries the data its screen draws.
 */
sealed interface PeerMirrorPhase {

    /** Opening a line to the other device. */
    data object Reaching : PeerMirrorPhase

    /** The other device could not be reached. */
    data object Unreachable : PeerMirrorPhase

    /** Held until they say yes. */
    data object Asking : PeerMirrorPhase

    /** Waiting for their screen to answer. */
    data object Waiting : PeerMirrorPhase

    /**
     * Their screen, streaming.
     *
     * `reconnecting` is `true` while the line is being brought back after a drop.
     */
    data class Showing(
        val width: Int,
        val height: Int,
        val control: Boolean,
        val reconnecting: Boolean = false,
    ) : PeerMirrorPhase

    /**
     * The other side's access rule refused the viewer; the reason travels with
     * the phase.
     */
    data class Blocked(val block: FeatureBlock) : PeerMirrorPhase

    /** Waiting on the owner of the other device. */
    data object AskingOwner : PeerMirrorPhase

    /** The stream has ended. */
    data class Stopped(
        val lost: Boolean,
        val failed: Boolean = false,
    ) : PeerMirrorPhase
}
