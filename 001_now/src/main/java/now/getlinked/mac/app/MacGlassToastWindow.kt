package now.getlinked.mac.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import java.awt.GraphicsEnvironment
import java.awt.Toolkit
import kotlinx.coroutines.delay
import now.getlinked.designsystem.components.Toast

private const val WIDTH = 320
private const val HEIGHT = 72
private const val MARGIN = 12

/**
 * The glass bubble that tells of files just received, up for [BUBBLE_MS] at the screen's top-right
 * corner; nothing shows while there is no bubble.
 */
@Composable
fun MacGlassToastWindow(app: MacApp) {
    val text by app.bubble.collectAsState()
    val shown = text ?: return
    // Each new text starts its own countdown; a later one replaces the bubble and its timer.
    LaunchedEffect(shown) {
        delay(BUBBLE_MS)
        app.bubble.compareAndSet(shown, null)
    }
    val position = remember {
        val config = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration
        val insets = Toolkit.getDefaultToolkit().getScreenInsets(config)
        val bounds = config.bounds
        WindowPosition.Absolute(
            x = (bounds.x + bounds.width - insets.right - WIDTH - MARGIN).dp,
            y = (bounds.y + insets.top + MARGIN).dp,
        )
    }
    Window(
        onCloseRequest = { app.bubble.value = null },
        state = rememberWindowState(position = position, size = DpSize(WIDTH.dp, HEIGHT.dp)),
        title = shown,
        undecorated = true,
        transparent = true,
        resizable = false,
        focusable = false,
        alwaysOnTop = true,
    ) {
        MacTheme {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Toast(text = shown, onDismiss = { app.bubble.value = null })
            }
        }
    }
}
