package now.getlinked.media.ui

import androidx.compose.ui.graphics.Color

/**
 * The colours the Playing Now panel draws with.
 */
class PlayingColours internal constructor(
    val container: Color,
    val content: Color,
    val muted: Color,
    val tinted: Boolean,
)
