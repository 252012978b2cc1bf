package now.getlinked.display.domain

/**
 * Any field not given takes the default shown.
 */
data class ViewerSettings(
    val keepScreenOn: Boolean = true,
    val showOverLockScreen: Boolean = true,
    val wallpaperColors: Boolean = false,
    val theme: AppTheme = AppTheme.System,
    /** Whether the viewer has been shown its swipe hint. */
    val swipeHintSeen: Boolean = false,
    /** The orientation the viewer is shown in. */
    val orientation: DisplayOrientation = DisplayOrientation.Auto,
)
