package now.getlinked.media.ui

import androidx.compose.ui.graphics.ImageBitmap
import now.getlinked.media.domain.MediaVolume
import now.getlinked.media.domain.NowPlaying

/** UI state of one media player. */
data class MediaPlayerUiState(
    val id: String,
    val device: String,
    val nowPlaying: NowPlaying,
    val artwork: ImageBitmap? = null,
    val volume: MediaVolume? = null,
    val outputs: PhoneOutputsUiState = PhoneOutputsUiState(),
    val kind: PlayerDevice? = null,
)
