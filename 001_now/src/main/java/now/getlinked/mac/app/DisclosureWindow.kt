/*
 * Shows a permission disclosure in its own borderless, transparent, always-on-top window while the
 * gate's showing state holds one. The card's proceed and decline actions, and any close request on
 * the window, all go back to the gate.
 */
package now.getlinked.mac.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import now.getlinked.permissions.presenters.DisclosureGate
import now.getlinked.permissions.ui.PermissionDisclosureCard
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.app_name
import org.jetbrains.compose.resources.stringResource

@Composable
fun DisclosureWindow(gate: DisclosureGate) {
    // A null value renders nothing, so the window exists only while a disclosure is showing and
    // goes away once the state returns to null.
    val disclosure = gate.showing.collectAsState().value ?: return
    Window(
        onCloseRequest = { gate.decline() },
        state = rememberWindowState(
            position = WindowPosition.Aligned(Alignment.Center),
            size = DpSize(WIDTH.dp, Dp.Unspecified),
        ),
        title = stringResource(Res.string.app_name),
        icon = null,
        undecorated = true,
        transparent = true,
        resizable = false,
        alwaysOnTop = true,
    ) {
        // Keyed on the disclosure, so the app is raised and the window is brought forward and
        // focused once per new disclosure, not on every recomposition.
        LaunchedEffect(disclosure) {
            bringAppForward()
            this@Window.window.toFront()
            this@Window.window.requestFocus()
        }
        MacTheme {
            Box(
                modifier = Modifier.fillMaxWidth().fitWindowHeight(this@Window.window).padding(MARGIN.dp),
                contentAlignment = Alignment.Center,
            ) {
                PermissionDisclosureCard(disclosure = disclosure, onProceed = gate::proceed, onDecline = gate::decline)
            }
        }
    }
}

/**
 * Padding in dp between the window edges and the card, inside the transparent window.
 */
private const val MARGIN = 24

private const val WIDTH = 488
