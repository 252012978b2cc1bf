package now.getlinked.designsystem

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/** One frame of a ring flash: a background color and the content color drawn on it. */
@Immutable
data class RingFrame(val background: Color, val content: Color)
