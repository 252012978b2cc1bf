package now.getlinked.screen.ui

import now.getlinked.screen.domain.LivePicture

/**
 * What the picture panel shows: the frame's picture and its numbers.
 */
data class PicturePanelUiState(
    val picture: LivePicture,
    val stats: PictureStats,
)
