package now.getlinked.remote.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

/** Closes the pill's menu when the pill leaves the composition. */
private class HoldsPillOnDispose(
    private val eventsDelegate: State<(RemoteScreenEvent) -> Unit>,
) : DisposableEffectResult {
    override fun dispose() {
        // The delegate is read at dispose time, so the latest callback runs, not the one present
        // when the effect started.
        eventsDelegate.value(RemoteScreenEvent.PillMenu(false))
    }
}
