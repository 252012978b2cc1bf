package now.getlinked.tvplay.ui

import now.getlinked.tvplay.domain.PlayKind

/**
 * The facts the sheet needs about what is being sent.
 */
data class PlayOnTvItem(
    val name: String,
    val kind: PlayKind,
    /** Whether the item is a YouTube source. */
    val youTube: Boolean = false,
)
