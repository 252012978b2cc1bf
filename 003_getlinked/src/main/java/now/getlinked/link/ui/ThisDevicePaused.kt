package now.getlinked.link.ui

/**
 * State of this device while it's paused.
 */
public data class ThisDevicePaused(
    val nextOn: String? = null,
    val tv: Boolean = false,
)
