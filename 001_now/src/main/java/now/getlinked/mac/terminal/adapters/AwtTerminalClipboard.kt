/*
 * Bridges the viewer's clipboard port to the AWT system clipboard for plain text, swallowing every
 * failure so clipboard problems never reach the caller.
 */
package now.getlinked.mac.terminal.adapters

import androidx.compose.runtime.internal.StabilityInferred

import java.awt.Toolkit
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection

import now.getlinked.mac.terminal.presenters.MacTerminalViewer

@StabilityInferred(parameters = 1)
object AwtTerminalClipboard : MacTerminalViewer.Clipboard {
    /**
     * Yields null when reading throws or the data isn't a String.
     */
    override fun read(): String? = runCatching {
        Toolkit.getDefaultToolkit().systemClipboard.getData(DataFlavor.stringFlavor) as? String
    }.getOrNull()

    override fun write(text: String) {
        runCatching {
            Toolkit.getDefaultToolkit().systemClipboard.setContents(StringSelection(text), null)
        }
    }
}
