package now.getlinked.display.ui

/**
 * What the settings page shows about screen access permissions.
 */
data class ScreenPermissionsUiState(
    /** Whether screen recording is granted. */
    val screenRecording: Boolean,
    /** Whether accessibility access is granted. */
    val accessibility: Boolean,
)
