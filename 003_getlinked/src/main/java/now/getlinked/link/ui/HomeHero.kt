package now.getlinked.link.ui

import now.getlinked.link.domain.MacKind
import now.getlinked.media.ui.MediaPlayerUiState

/**
 * Everything the Home carousel can put in front of you.
 */
sealed interface HomeHero {
    /**
     * Ids should be unique across the row, because slideTo lands on the first hero whose id
     * matches.
     */
    val id: String

    data class Mac(
        override val id: String,
        val link: PhoneLinkStatus,
        val kind: MacKind,
        val focus: Boolean,
    ) : HomeHero

    data class Device(val device: AndroidDeviceUiState) : HomeHero {
        override val id: String get() = device.id
    }

    /** What is playing; its id is the player's, prefixed to keep it apart from device ids. */
    data class Playing(val player: MediaPlayerUiState) : HomeHero {
        override val id: String get() = "playing:${player.id}"
    }
}
