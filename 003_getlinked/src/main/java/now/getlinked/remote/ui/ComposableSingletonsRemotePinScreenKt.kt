/*
 * Draws RemotePinScreen once in a fixed PIN phase, with a remembered handler that ignores every
 * RemoteScreenEvent.
 */
package now.getlinked.remote.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import now.getlinked.input.domain.InputMode

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsRemotePinScreenKt {

    internal var pinScreenChecking: @Composable BoxScope.() -> Unit = { ->
        val phase = RemoteScreenUiState.Phase.Pin(wrong = 3, checking = true)
        RemotePinScreen(
            state = RemoteScreenUiState(
                "Alex's MacBook Pro",
                phase,
                InputMode.Trackpad,
                false,
            ),
            pin = phase,
            onEvent = remember { { _: RemoteScreenEvent -> } },
        )
    }
}
