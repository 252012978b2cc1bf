package now.getlinked.punchhole.ui

import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow

/** The bottom bar's edge for the whole home to read; null outside one. */
val LocalBottomBarEdge = staticCompositionLocalOf<BottomBarEdge?> { null }

/**
 * Report this view's top edge as the bottom bar's edge. Without a
 * [LocalBottomBarEdge] it does nothing.
 */
fun Modifier.reportsBottomBarEdge(): Modifier = composed {
    // With no holder provided, the modifier comes back unchanged and nothing is reported or
    // cleared.
    val edge = LocalBottomBarEdge.current ?: return@composed this
    // Drop the reported edge when the view leaves the tree.
    DisposableEffect(edge) { onDispose { edge.top = null } }

    // This runs on every reposition, so the value follows scrolls and resizes, measured in window
    // pixels.
    onGloballyPositioned { coordinates -> edge.top = coordinates.positionInWindow().y }
}
