/*
 * Hides the selection toolbar once the selection is cleared to null.
 */
package now.getlinked.terminal.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus
import now.getlinked.terminal.domain.TerminalSelection

internal suspend fun hideToolbarIfCleared(
    selection: TerminalSelection?,
    toolbar: TextToolbar,
    toolbarShown: MutableState<Boolean>,
) {
    // A non-null selection, or a flag that is already false, makes this do nothing.
    if (selection == null && isToolbarShown(toolbarShown)) {
        setToolbarShown(toolbarShown, false)
        // The flag is reset even if the platform no longer reports the toolbar as shown.
        if (toolbar.status == TextToolbarStatus.Shown) toolbar.hide()
    }
}
