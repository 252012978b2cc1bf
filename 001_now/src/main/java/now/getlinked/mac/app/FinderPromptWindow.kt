/*
 * Shows a centred, borderless, transparent, always-on-top window that renders the Finder prompt
 * from a presenter's state. The presenter's state is collected into Compose state, and both the
 * window close request and the screen's dismiss action go to the presenter's onDismiss. A change
 * in focusRequests raises the window again.
 */
package now.getlinked.mac.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import org.jetbrains.compose.resources.stringResource
import now.getlinked.files.ui.FinderPromptScreen
import now.getlinked.mac.files.presenters.FinderPromptPresenter
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.app_name

/**
 * Fixed window width in dp.
 */
private const val WIDTH = 428

/**
 * Padding in dp on every side of the content, so inside the 428 dp width the prompt gets 428 − 2 ×
 * 24 = 380 dp.
 */
private const val MARGIN = 24

/**
 * Centred floating palette hosting the Finder selection prompt.
 */
@Composable
fun FinderPromptWindow(presenter: FinderPromptPresenter, focusRequests: Int) {
    // Each new presenter state triggers a recomposition, which passes the latest value to the
    // screen.
    val state by presenter.state.collectAsState()
    Window(
        onCloseRequest = presenter::onDismiss,
        title = stringResource(Res.string.app_name),
        // Fixed width; the height is left unspecified and follows the prompt's content.
        state =
            rememberWindowState(position = WindowPosition.Aligned(Alignment.Center), size = DpSize(WIDTH.dp, Dp.Unspecified)),
        resizable = false,
        alwaysOnTop = true,
        undecorated = true,
        transparent = true,
    ) {
        // Raise and focus the window on every new focus request.
        LaunchedEffect(focusRequests) {
            // Also runs once on first composition; repeating an unchanged count does not run it
            // again.
            bringAppForward()
            window.toFront()
            window.requestFocus()
        }
        MacTheme {
            Box(
                modifier = Modifier.fillMaxWidth().fitWindowHeight(window).padding(MARGIN.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Closing the window and dismissing from the screen share one handler, so they
                // behave the same.
                FinderPromptScreen(state = state, onPrimary = presenter::onPrimary, onDismiss = presenter::onDismiss)
            }
        }
    }
}
