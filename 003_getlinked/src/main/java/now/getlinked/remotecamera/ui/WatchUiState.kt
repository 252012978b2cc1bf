package now.getlinked.remotecamera.ui

import now.getlinked.remotecamera.domain.WatchAccess

/**
 * Everything the Watch screen paints.
 */
data class WatchUiState(
    /** Who may watch. [WatchAccess.Nobody] by default. */
    val access: WatchAccess = WatchAccess.Nobody,
    /** Whether a chime plays before the viewer is shown. On by default. */
    val chime: Boolean = true,
    /** Whether watching over the internet is allowed. */
    val overInternet: Boolean = true,
    /** Whether two-way talk is allowed. */
    val talk: Boolean = false,
    /** The state of the device's access PIN. */
    val pin: WatchPin = WatchPin(),
    /** The live session. Null when nobody is connected. */
    val now: WatchNow? = null,
    /** Who watched and when. */
    val history: List<WatchHistoryRow> = emptyList(),
    /** The notices setting row, or null when there is none. */
    val notices: WatchAccessRow? = null,
    /** The overlay setting row, or null when there is none. */
    val overlay: WatchAccessRow? = null,
)
