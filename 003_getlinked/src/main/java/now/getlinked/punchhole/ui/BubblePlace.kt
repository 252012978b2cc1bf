package now.getlinked.punchhole.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/**
 * Where the active bubble is standing: [rect] and its tail, which runs
 * from [tailBase] to [tailTip].
 */
internal class BubblePlace(
    val rect: Rect,
    val tailBase: Offset,
    val tailTip: Offset,
    val across: Offset,
)
