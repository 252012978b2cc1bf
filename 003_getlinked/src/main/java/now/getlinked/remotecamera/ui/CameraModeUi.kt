package now.getlinked.remotecamera.ui

/**
 * Every field defaults, so CameraModeUi() means nothing known and not charging.
 */
data class CameraModeUi(
    val viewer: String? = null,
    val camera: String? = null,
    val battery: Int? = null,     // battery percent; null when unknown
    val charging: Boolean = false,
)
