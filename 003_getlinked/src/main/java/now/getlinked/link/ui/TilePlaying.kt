package now.getlinked.link.ui

/**
 * What a control tile is playing.
 */
public data class TilePlaying(
    public val title: String,
    public val paused: Boolean = false,
)
