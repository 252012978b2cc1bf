/*
 * Shows a centered, borderless, transparent, always-on-top window hosting the reports consent
 * card. It disappears once the answered flow holds true or the user closes it. Closing only sets
 * local state and does not record an answer.
 */
package now.getlinked.mac.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import kotlinx.coroutines.flow.StateFlow
import now.getlinked.telemetry.ui.ReportsConsentCard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.app_name
import org.jetbrains.compose.resources.stringResource

/**
 * Window width in dp; the height is left as Dp.Unspecified.
 */
private const val WIDTH = 488

private const val MARGIN = 24

@Composable
fun ReportsConsentWindow(answered: StateFlow<Boolean>, onAnswer: (Boolean) -> Unit) {
    val isAnswered by answered.collectAsState()
    // Held only while this composable stays in composition, so the prompt can appear again if it
    // is composed anew.
    var later by remember { mutableStateOf(false) }
    // Returning early drops the Window from composition, which closes it.
    if (isAnswered || later) return

    Window(
        onCloseRequest = { later = true },
        state = rememberWindowState(
            position = WindowPosition.Aligned(Alignment.Center),
            size = DpSize(WIDTH.dp, Dp.Unspecified),
        ),
        title = stringResource(Res.string.app_name),
        undecorated = true,
        transparent = true,
        resizable = false,
        alwaysOnTop = true,
    ) {
        // Key Unit runs this once per window, raising and focusing it after it opens.
        LaunchedEffect(Unit) {
            bringAppForward()
            window.toFront()
            window.requestFocus()
        }
        MacTheme {
            Box(
                modifier = Modifier.fillMaxWidth().fitWindowHeight(window).padding(MARGIN.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Answering closes the window only once `answered` emits true.
                ReportsConsentCard(onAnswer = onAnswer)
            }
        }
    }
}
