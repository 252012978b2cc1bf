package now.getlinked.media.ui

/**
 * What the mini-player shows: a single media player.
 */
data class MiniPlayerUiState(
    val player: MediaPlayerUiState,
)
