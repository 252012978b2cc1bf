package now.getlinked.remotecamera.ui

/** The talking bar of one camera. */
data class TalkBar(
    val id: String,
    val device: String,
    val allowed: Boolean,
    val talking: Boolean,
    val space: Boolean,
)
