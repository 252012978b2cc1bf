package now.getlinked.dnd.ui

import androidx.compose.runtime.Composable

// Shared composable lambda that renders the Mac preview of the DND cards.
internal object ComposableSingletons {
    /**
     * Held in an object, so every use shares this one lambda instance.
     */
    val lambda: @Composable () -> Unit = { DndCardsMacPreview() }
}
