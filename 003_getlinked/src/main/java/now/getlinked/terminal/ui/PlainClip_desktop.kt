package now.getlinked.terminal.ui

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.asAwtTransferable
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.StringSelection

/** Plain-text clipboard entry for the desktop clipboard. */
@OptIn(ExperimentalComposeUiApi::class)
fun plainClip(text: String): ClipEntry = ClipEntry(StringSelection(text))

/** Reads the string flavour back out of a desktop clipboard entry, if there is one. */
@OptIn(ExperimentalComposeUiApi::class)
fun ClipEntry.plainText(): String? {
    val transferable = asAwtTransferable
    // A Compose entry not backed by AWT gives null; checking the flavour first keeps
    // getTransferData from throwing UnsupportedFlavorException.
    if (transferable == null || !transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) return null
    // A non-String payload yields null instead of a cast exception.
    return transferable.getTransferData(DataFlavor.stringFlavor) as? String
}
