package now.getlinked.remote.ui

import androidx.compose.ui.platform.Clipboard
import now.getlinked.terminal.ui.plainText


/**
 * Sends the clipboard's text, if there is any. A clipboard without plain text
 * is ignored.
 */
internal suspend fun pasteClipboardText(clipboard: Clipboard, onEvent: (RemoteScreenEvent) -> Unit) {
    // No entry returns without an event, and a null from plainText sends nothing.
    (clipboard.getClipEntry() ?: return).plainText()?.let { onEvent(RemoteScreenEvent.PasteText(it)) }
}
