package now.getlinked.terminal.ui

import androidx.compose.ui.platform.Clipboard

/**
 * Reads plain text from the clipboard and hands it to the terminal as a [TerminalEvent.Paste];
 * does nothing when the clipboard holds no text.
 */
suspend fun Clipboard.pasteToTerminal(onEvent: (TerminalEvent) -> Unit) {
    // No entry or no text does nothing, but an empty string still pastes.
    getClipEntry()?.plainText()?.let { onEvent(TerminalEvent.Paste(it)) }
}
