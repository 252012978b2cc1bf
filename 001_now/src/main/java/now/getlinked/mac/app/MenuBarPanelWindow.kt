/*
 * Shows a borderless popup panel anchored to a menu-bar point and sizes it to fit its content. The
 * window starts hidden at the placement's maximum height. The content reports its measured height,
 * and an effect resizes the window to that height before making it visible. After that, later
 * height changes resize the window again. Losing focus, a MenuBarDismissal signal or a
 * window-close request all call the latest onClose.
 */
package now.getlinked.mac.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import java.awt.Point
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import javax.swing.JFrame
import kotlinx.coroutines.delay
import kotlin.math.roundToInt
import now.getlinked.mac.platform.adapters.MenuBarDismissal
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.app_name
import org.jetbrains.compose.resources.stringResource

/**
 * Delay before the window settles on the fitted height, after a grow or a shrink.
 */
private const val SETTLE_MILLIS = 120L
/**
 * Padding at the start, end and bottom of the panel.
 */
private const val MARGIN = 16
/**
 * Padding above the panel.
 */
private const val GAP = 6

@Composable
fun MenuBarPanelWindow(
    anchor: Point,
    panelWidth: Int,
    onClose: () -> Unit,
    onPreviewKeyEvent: (KeyEvent) -> Boolean = { false },
    content: @Composable (Modifier) -> Unit,
) {
    val placement = remember(anchor) { menuPlacement(anchor) }
    // With panelWidth 320 the window is 320 + 16 * 2 = 352 wide.
    val windowWidth = panelWidth + MARGIN * 2 // margin on both sides
    // Stays null until the content is first measured, so the window stays hidden until then.
    var panelHeight by remember { mutableStateOf<Int?>(null) }
    // Listeners registered once still reach the newest onClose through this state.
    val closeState by rememberUpdatedState(onClose)
    val appName = stringResource(Res.string.app_name)

    Window(
        onPreviewKeyEvent = onPreviewKeyEvent,
        create = { createMenuWindow(appName, placement, windowWidth) { closeState } },
        dispose = ComposeWindow::dispose,
    ) {
        // Both closing hooks are removed on dispose, so a disposed window cannot call onClose.
        DisposableEffect(window) {
            val focusListener = object : WindowAdapter() {
                override fun windowLostFocus(e: WindowEvent) = closeState()
            }
            window.addWindowFocusListener(focusListener)
            val dismissal = MenuBarDismissal.watch { closeState() }
            onDispose {
                dismissal.close()
                window.removeWindowFocusListener(focusListener)
            }
        }
        LaunchedEffect(window) { window.toFront() }
        // Fit the window to the measured panel height, clamped to the
        // placement's maximum height.
        LaunchedEffect(window, panelHeight) {
            val measured = panelHeight ?: return@LaunchedEffect
            // A measured panel of 300 gives 300 + 6 + 16 = 322. If maxHeight is 280, the height is
            // clamped to 280.
            val height = (measured + GAP + MARGIN).coerceAtMost(placement.maxHeight)
            if (window.opacity < 1f) {
                // First fitted frame: resize while still hidden, wait one
                // frame, then show.
                if (window.height != height) window.setSize(windowWidth, height)
                // Waits one frame so content renders at the new size before the window appears.
                withFrameNanos { }
                // AWT's setOpacity throws where translucency is unsupported, so the failure is
                // swallowed.
                runCatching { window.opacity = 1f }
            } else {
                // Grow: show at the full height first, then settle on the
                // fitted height after a short delay.
                if (height > window.height) {
                    window.setSize(windowWidth, placement.maxHeight)
                }
                // A newer panelHeight restarts this effect, so only the latest measurement reaches
                // setSize.
                delay(SETTLE_MILLIS)
                if (window.height != height) window.setSize(windowWidth, height)
            }
        }

        val density = LocalDensity.current
        // Mirrors the window formula, so the panel's cap plus its padding equals
        // placement.maxHeight.
        val maxPanelHeight = (placement.maxHeight - GAP - MARGIN).dp
        MacTheme {
            Box(
                Modifier.fillMaxSize().padding(start = MARGIN.dp, top = GAP.dp, end = MARGIN.dp, bottom = MARGIN.dp),
                contentAlignment = Alignment.TopEnd,
            ) {
                content(
                    Modifier
                        // Unbounded height: the panel is measured at its own
                        // size; heightIn still clamps it to the maximum.
                        .wrapContentHeight(Alignment.Top, unbounded = true)
                        .heightIn(max = maxPanelHeight)
                        .onSizeChanged { panelHeight = with(density) { it.height.toDp().value.roundToInt() } },
                )
            }
        }
    }
}

// Undecorated, always-on-top popup window placed at its final bounds.
// Created hidden (opacity 0) until the first fit has happened.
private fun createMenuWindow(
    appName: String,
    placement: MenuPlacement,
    windowWidth: Int,
    close: () -> () -> Unit,
): ComposeWindow = ComposeWindow().apply {
    type = java.awt.Window.Type.POPUP
    isUndecorated = true
    isTransparent = true
    isResizable = false
    isAlwaysOnTop = true
    title = appName
    // AWT takes no action of its own on close, so the request reaches only the windowClosing
    // listener below.
    defaultCloseOperation = JFrame.DO_NOTHING_ON_CLOSE
    addWindowListener(object : WindowAdapter() {
        // The outer call fetches the current callback, and the inner call runs it.
        override fun windowClosing(e: WindowEvent) = close()()
    })
    // The window's right edge is aligned to placement.right. It keeps maxHeight until the first
    // fit.
    setBounds(
        placement.right - windowWidth,
        placement.top,
        windowWidth,
        placement.maxHeight,
    )
    runCatching { opacity = 0f } // failures are ignored
}
