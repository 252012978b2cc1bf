package now.getlinked.terminal.ui

import androidx.compose.ui.platform.Clipboard

/**
 * Pastes the clipboard's plain text into the terminal, the same text-only read
 * [pasteToTerminal] makes, for the workspace surface.
 */
suspend fun pasteFromClipboardWorkspace(
    clipboard: Clipboard,
    onEvent: (TerminalEvent) -> Unit,
) {
    // A missing entry or a non-text entry returns early, but an empty string still pastes.
    val text = clipboard.getClipEntry()?.plainText() ?: return
    onEvent(TerminalEvent.Paste(text))
}
