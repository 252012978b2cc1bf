/*
 * Disposes the effect by hiding the text selection toolbar, but only when it is recorded as shown.
 */
package now.getlinked.terminal.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus

/** Hides the selection toolbar when the effect is disposed. */
private class ToolbarDisposable(
    private val toolbar: TextToolbar,
    private val toolbarShown: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        // The recorded flag and the platform status must both say shown, so an already-hidden
        // toolbar is not hidden again.
        if (isToolbarShown(toolbarShown) && toolbar.status == TextToolbarStatus.Shown) {
            toolbar.hide()
        }
    }
}
