/*
 * Four PIN status flags, each false by default, held by WatchUiState.
 */
package now.getlinked.remotecamera.ui

data class WatchPin(
    val set: Boolean = false,
    val editing: Boolean = false,
    val saving: Boolean = false,
    val shared: Boolean = false,
)
