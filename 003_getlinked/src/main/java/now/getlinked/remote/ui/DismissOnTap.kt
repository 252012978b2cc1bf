/*
 * Turns each tap detected on the pointer input into a Dismiss event passed to the given callback.
 */
package now.getlinked.remote.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/** Dismisses the screen on a tap. */
private class DismissOnTap(private val onEvent: (RemoteScreenEvent) -> Unit) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps looping, so every tap sends Dismiss, not only the first.
        detectTapGestures { onEvent(RemoteScreenEvent.Dismiss) }
    }
}
