package now.getlinked.mac.files.presenters

import androidx.compose.runtime.State
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget

/**
 * The drop target that hands the paths of a dropped selection to [currentOnFiles], and accepts the
 * drop only when there were any.
 */
internal class FileDropTarget(private val currentOnFiles: State<(List<String>) -> Unit>) : DragAndDropTarget {

    override fun onDrop(event: DragAndDropEvent): Boolean {
        val paths = files(event)
        // The callback never sees an empty list, and returning false then declines the drop.
        if (paths.isNotEmpty()) {
            currentOnFiles.value(paths)
        }

        return paths.isNotEmpty()
    }
}
