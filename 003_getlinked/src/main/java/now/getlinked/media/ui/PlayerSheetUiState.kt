package now.getlinked.media.ui

/**
 * With no players, shown is null; a null selected shows the first.
 */
data class PlayerSheetUiState(
    val players: List<MediaPlayerUiState>,
    val selected: String?,
) {
    /** The selected player, or the first one when none matches the selection. */
    val shown: MediaPlayerUiState? get() = players.find { it.id == selected } ?: players.firstOrNull()
}
