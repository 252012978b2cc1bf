package now.getlinked.screen.ui

/** What a peer-mirror screen shows: the phone being watched, whether the remote control
 *  is available, and whether it's on. `controlOn` only matters when `controlAvailable`.
 *
 *  `reconnecting` flips the screen between its live UI and the reconnect overlay. */
data class MirrorUiState(
    val phoneName: String,
    val controlAvailable: Boolean,
    val controlOn: Boolean,
    val reconnecting: Boolean = false,
    /** Whether this device has no decoder for the stream the peer sends. */
    val decoderMissing: Boolean = false,
)
