/*
 * Opens a macOS-styled Compose desktop window and, optionally, sizes it to its content. AppWindow
 * wraps Compose's Window. It routes keys through a preview handler and a main handler, sets AWT
 * root-pane client properties for a transparent title bar, and brings the window forward each time
 * focusRequests changes. When the requested height is Dp.Unspecified, the window is not resizable.
 * In that case fitWindowHeight measures the content through fitContentHeight and resizes the AWT
 * window to that height plus its frame, capped at the usable screen height minus SCREEN_MARGIN.
 */
package now.getlinked.mac.app

import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState

import java.awt.Dimension
import java.awt.GraphicsEnvironment
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent

import kotlin.math.roundToInt

import now.getlinked.designsystem.components.Wallpaper

@Composable
fun AppWindow(
    title: String,
    size: DpSize,
    focusRequests: Int,
    onCloseRequest: () -> Unit,
    minimumSize: DpSize? = null,
    onKey: (KeyEvent) -> Boolean = { false },
    onPreviewKey: (KeyEvent) -> Boolean = { false },
    onFocus: (() -> Unit)? = null,
    chrome: (@Composable FrameWindowScope.() -> Unit)? = null,
    escapeHandler: (() -> Unit)? = null,
    withWindow: @Composable ComposeWindow.() -> Unit = {},
    content: @Composable (modifier: Modifier) -> Unit,
) {
    // An unspecified height means the content decides the window height; it also turns off user
    // resizing in the Window call below.
    val fitContent = size.height == Dp.Unspecified
    val state = rememberWindowState(size = size, position = WindowPosition(Alignment.Center))
    // Cmd+W on KeyDown calls onCloseRequest, and Escape on KeyDown calls escapeHandler when one is
    // set; either returns true to consume the event, otherwise onKey decides.
    val handleKey = remember(onCloseRequest, onKey) {
        { event: KeyEvent ->
            val closeWindow = event.type == KeyEventType.KeyDown && event.isMetaPressed && event.key == Key.W
            if (closeWindow) onCloseRequest()
            val escape = escapeHandler != null && event.type == KeyEventType.KeyDown && event.key == Key.Escape
            if (escape) escapeHandler?.invoke()
            closeWindow || escape || onKey(event)
        }
    }
    // Taken before the focused element; Cmd+W and the escape handler's key stay with handleKey.
    val handlePreviewKey = remember(onPreviewKey, escapeHandler) {
        { event: KeyEvent ->
            val closeWindow = event.isMetaPressed && event.key == Key.W
            val escape = escapeHandler != null && event.key == Key.Escape
            // Returning false for Cmd+W and the handled Escape lets them reach the focused element
            // and then handleKey.
            !closeWindow && !escape && onPreviewKey(event)
        }
    }
    Window(
        state = state,
        title = title,
        onCloseRequest = onCloseRequest,
        resizable = !fitContent,
        onPreviewKeyEvent = handlePreviewKey,
        onKeyEvent = handleKey,
    ) {
        // Keyed on window, so the properties and minimum size are applied once per window
        // instance.
        LaunchedEffect(window) {
            window.rootPane.putClientProperty("apple.awt.fullWindowContent", true)
            window.rootPane.putClientProperty("apple.awt.transparentTitleBar", true)
            window.rootPane.putClientProperty("apple.awt.windowTitleVisible", false)
            if (minimumSize != null) {
                // The dp values are used directly as AWT units and rounded, so 400.4.dp becomes
                // 400.
                window.minimumSize = Dimension(minimumSize.width.value.roundToInt(), minimumSize.height.value.roundToInt())
            }
        }
        ThemedWindowBackground(window)
        chrome?.invoke(this)
        withWindow(window)

        if (onFocus != null) {
            // The focus listener is removed on dispose, so a replaced window does not keep calling
            // onFocus.
            DisposableEffect(window) {
                val listener = object : WindowAdapter() {
                    override fun windowGainedFocus(e: WindowEvent) = onFocus()
                }
                window.addWindowFocusListener(listener)
                onDispose { window.removeWindowFocusListener(listener) }
            }
        }

        /* Runs on first show too, bringing a new window to the front. */
        LaunchedEffect(focusRequests) {
            // A minimized window is restored before bringToFront; incrementing focusRequests
            // re-runs this effect.
            if (window.isMinimized) window.isMinimized = false
            bringToFront()
        }

        // In fit mode the width still fills the window, while the height follows the measured
        // content.
        val fillModifier = if (fitContent) Modifier.fillMaxWidth().fitWindowHeight(window) else Modifier.fillMaxSize()
        MacTheme { Wallpaper { content(fillModifier) } }
    }
}

/** Resizes [window] to match its content's height. */
@Composable
fun Modifier.fitWindowHeight(window: ComposeWindow): Modifier {
    // Stays null until the first measurement, so the effect below does nothing before layout.
    var contentHeight by remember { mutableStateOf<Int?>(null) }
    LaunchedEffect(window, contentHeight) {
        val height = contentHeight ?: return@LaunchedEffect
        /* Keeps the title bar and frame (chrome) on top of the content height. */
        val chrome = window.height - window.contentPane.height
        // For example, a 640-tall window with a 612-tall content pane has a chrome of 28, so
        // content of 500 gives setSize(width, 528); an equal height skips the resize.
        if (window.contentPane.height != height) window.setSize(window.width, height + chrome)
    }

    val density = LocalDensity.current
    /* Capped so a long page leaves a margin and scrolls instead of outgrowing the screen. */
    val maxHeight = remember { maxWindowHeight() }
    // onSizeChanged reports pixels, which are converted to dp and rounded, so 1000 px at density 2
    // gives 500.
    val reportHeight = remember(density) { { measured: Int -> contentHeight = with(density) { measured.toDp() }.value.roundToInt() } }
    return fitContentHeight(maxHeight, reportHeight)
}

/**
 * Wraps content at its natural height, capped at [maxHeight] and scrollable beyond it,
 * reporting the measured height to [onHeight].
 */
@Composable
fun Modifier.fitContentHeight(
    maxHeight: Dp,
    onHeight: (Int) -> Unit,
): Modifier = this
    .wrapContentHeight(Alignment.Top, unbounded = true)
    .heightIn(max = maxHeight)
    .onSizeChanged { onHeight(it.height) }
    .verticalScroll(rememberScrollState())
    .height(IntrinsicSize.Max)

/**
 * Reads the local graphics environment's maximum window bounds once per remember; the height is
 * treated as dp.
 */
private fun maxWindowHeight(): Dp {
    val usable = GraphicsEnvironment.getLocalGraphicsEnvironment()
        .maximumWindowBounds
        .height
    // A usable height of 1000 yields a 920.dp cap.
    return (usable - SCREEN_MARGIN).dp
}

/**
 * Subtracted from the usable screen height in maxWindowHeight.
 */
private const val SCREEN_MARGIN = 80
