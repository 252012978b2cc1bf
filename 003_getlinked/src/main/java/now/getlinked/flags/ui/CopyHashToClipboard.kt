package now.getlinked.flags.ui

import androidx.compose.ui.platform.Clipboard
import now.getlinked.terminal.ui.plainClip

/** Writes the admin hash to the clipboard as plain text. */
internal suspend fun copyHashToClipboard(clipboard: Clipboard, hash: String) {
    val entry = plainClip(hash)
    // setClipEntry suspends, so this must run inside a coroutine.
    clipboard.setClipEntry(entry)
}
