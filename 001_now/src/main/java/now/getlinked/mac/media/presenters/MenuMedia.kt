package now.getlinked.mac.media.presenters

import now.getlinked.media.ui.MediaPlayerUiState
import now.getlinked.media.ui.MenuMediaUiState

/**
 * Everything the menu needs to render the media section: the players, the players that
 * need access, and the settings.
 */
data class MenuMedia(
    val players: Map<String, MediaPlayerUiState> = emptyMap(),
    val needAccess: Set<String> = emptySet(),
    val settings: MenuMediaUiState? = null,
)
