/*
 * Lets a Compose DisposableEffect send SharingPageEvent.Closed to the given handler when the
 * effect is disposed.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.runtime.DisposableEffectResult
import now.getlinked.devicesharing.application.SharingPageEvent

internal class ClosedOnDispose(private val onEvent: (SharingPageEvent) -> Unit) : DisposableEffectResult {
    override fun dispose() = onEvent(SharingPageEvent.Closed)
}
