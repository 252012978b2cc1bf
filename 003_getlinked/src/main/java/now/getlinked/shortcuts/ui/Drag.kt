package now.getlinked.shortcuts.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue
import now.getlinked.shortcuts.domain.ShortcutKey

// A key being dragged. [finger] is Compose state, so anything reading [left]
// follows the finger as it moves.
internal class Drag(
    val key: ShortcutKey,
    val boxes: Map<ShortcutKey, KeyBox>,
    val startLeft: Float,
    val startFinger: Float,
) {
    /**
     * Reads 0 until first set. E.g. startLeft 100, startFinger 40, finger 70, scrolled 10 gives
     * left 140.
     */
    var finger by mutableFloatStateOf(0f)

    // The key's left edge: where it started plus how far the finger has moved, scroll included.
    fun left(scrolled: Int): Float = startLeft + (finger + scrolled - startFinger)
}
