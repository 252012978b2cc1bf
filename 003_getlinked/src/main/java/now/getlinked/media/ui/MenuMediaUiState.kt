package now.getlinked.media.ui

/** Which of the two media shortcuts the menu shows. */
data class MenuMediaUiState(
    /** The media keys in the menu. */
    val mediaKeys: Boolean,
    /** The mini-player. */
    val miniPlayer: Boolean,
)
