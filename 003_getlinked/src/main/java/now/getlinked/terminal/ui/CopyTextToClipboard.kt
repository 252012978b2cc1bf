package now.getlinked.terminal.ui

import androidx.compose.ui.platform.Clipboard

/** Put [text] on the system clipboard as one replacing entry. */
suspend fun Clipboard.copyText(text: String) {
    // Replaces whatever the clipboard held; plainClip builds the platform's entry type.
    setClipEntry(plainClip(text))
}
