package now.getlinked.mac.files.presenters

import androidx.compose.foundation.draganddrop.dragAndDropTarget
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.awtTransferable

import java.awt.datatransfer.DataFlavor
import java.io.File

/**
 * Lets files be dropped onto an element.
 *
 * The paths are read from the AWT transferable as a Java file list at the moment of the drop.
 * [onFiles] is read through updated state, so the latest callback is always the one invoked.
 *
 * The start check declines anything that is not a file list before a drag over the surface begins.
 */
public fun Modifier.fileDrop(onFiles: (List<String>) -> Unit): Modifier = composed {
    // Keeps the remembered target and start check stable across recompositions while the drop
    // still calls the newest callback.
    val currentOnFiles = rememberUpdatedState(onFiles)
    val target = remember { FileDropTarget(currentOnFiles = currentOnFiles) }
    val shouldStart: (DragAndDropEvent) -> Boolean = remember { { event -> hasFiles(event) } }
    dragAndDropTarget(shouldStartDragAndDrop = shouldStart, target = target)
}

/** Whether the drag is carrying a file list. */
@OptIn(ExperimentalComposeUiApi::class)
private fun hasFiles(event: DragAndDropEvent): Boolean = event.awtTransferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)

/**
 * The local paths a dropped selection describes, or none. Guarded because
 * `getTransferData` can throw.
 */
@OptIn(ExperimentalComposeUiApi::class)
internal fun files(event: DragAndDropEvent): List<String> {
    // Checking the flavour first avoids asking for transfer data the drag does not carry.
    if (!hasFiles(event)) {
        return emptyList()
    }

    val raw = try {
        event.awtTransferable.getTransferData(DataFlavor.javaFileListFlavor) as? List<*>
    } catch (e: Throwable) {
        // Any failure reading the data counts as no files, so a bad drop gives an empty list
        // rather than an exception.
        null
    }

    // Entries that are not File objects are left out.
    return (raw ?: emptyList<Any>()).filterIsInstance<File>().map(File::getPath)
}
