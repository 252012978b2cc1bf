package now.getlinked.screen.ui

/**
 * What the viewer screen shows now.
 *
 * [name] is the device's name; [phase] is the current stage of the mirror;
 * [fullScreen] tells whether the view is full screen.
 */
data class PeerMirrorUiState(
    val name: String,
    val phase: PeerMirrorPhase,
    /** The other side's relay is off. */
    val relayOff: Boolean = false,
    /** The mirror was started from the other side. */
    val incoming: Boolean = false,
    val fullScreen: Boolean = false,
)
