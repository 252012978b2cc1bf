/*
 * Renders each open terminal window as a desktop window that shows its shown tab's screen in a
 * terminal pane. The controller's window list decides which windows exist. Each window's tabs and
 * the shown tab's screen, version and selection flows are collected as Compose state. Key-down
 * events go through MacTerminalKeys to the shown tab, and pane callbacks return to that tab or to
 * the controller. Focus and font size are remembered per window.
 */
package now.getlinked.mac.app

import androidx.compose.foundation.focusable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isAltPressed
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.utf16CodePoint
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import now.getlinked.designsystem.TerminalTextSizes
import now.getlinked.mac.terminal.presenters.MacTerminalKeys
import now.getlinked.mac.terminal.presenters.MacTerminalWindows
import now.getlinked.terminal.ui.MacTerminalPane
import now.getlinked.terminal.ui.MacTerminalTab
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.terminal_mac_window_title
import now.getlinked.ui.resources.terminal_untitled
import org.jetbrains.compose.resources.stringResource

// Opens one desktop window for every entry in the open terminal windows.
@Composable
fun TerminalWindows(windows: MacTerminalWindows) {
    val openWindows = windows.windows.collectAsState().value
    // Keying by device keeps remembered state, such as focus and font size, with the same window
    // when entries are added, removed or reordered.
    openWindows.forEach { key(it.device) { TerminalWindow(it, windows) } }
}

// Shows the window's active tab in a terminal pane and routes keyboard input back to it.
@Composable
private fun TerminalWindow(window: MacTerminalWindows.Window, controller: MacTerminalWindows) {
    // A window with no shown tab renders nothing, not even its desktop window.
    val shown = window.shown ?: return
    val tabs = window.tabs.map { key(it.id) { MacTerminalTab(it.id, it.state.collectAsState().value) } }
    // first throws if the shown tab's id is not among the tabs, so shown must be one of
    // window.tabs.
    val active = tabs.first { it.id == shown.id }
    val state = active.state
    val title = stringResource(
        Res.string.terminal_mac_window_title,
        state.title.ifEmpty { stringResource(Res.string.terminal_untitled) },
        state.device
    )
    AppWindow(
        title,
        WindowSize,
        window.focus,
        { controller.close(window.device) },
        minimumSize = MinimumSize
    ) { modifier ->
        val focus = remember { FocusRequester() }
        // surface records whether the key-handling modifier holds focus and is passed to the pane
        // as focused.
        var surface by remember { mutableStateOf(false) }
        // This sits outside key(shown.id), so the font size carries over when another tab is
        // shown.
        var fontSize by remember { mutableStateOf(TerminalTextSizes.default) }
        // When another tab is shown, this block restarts, so the flows are collected from the new
        // tab and the focus effect runs again.
        key(shown.id) {
            val screen by shown.screen.collectAsState()
            val revision by shown.version.collectAsState()
            val selection by shown.selection.collectAsState()
            val keyboard = modifier
                .focusRequester(focus)
                .onFocusChanged { surface = it.hasFocus }
                .onPreviewKeyEvent {
                    // Returning false for key-up and other event types leaves them unconsumed.
                    if (it.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    // The screen's applicationCursorKeys flag goes to the mapper so cursor keys
                    // follow the terminal's current cursor-key mode.
                    val key = MacTerminalKeys.map(
                        it.key, it.utf16CodePoint, it.isCtrlPressed, it.isAltPressed, it.isShiftPressed,
                        it.isMetaPressed, screen.applicationCursorKeys
                    )
                    // The result of shown.key decides whether the event is consumed, and the
                    // lambda lets the tab ask the controller to close it.
                    shown.key(key) { controller.closeTab(shown.id) }
                }
                .focusable()
            MacTerminalPane(
                tabs = tabs,
                selected = shown.id,
                screen = screen,
                version = revision,
                onSize = shown::resize,
                onEnd = shown::end,
                onSelectTab = { controller.select(window.device, it) },
                onCloseTab = { controller.closeTab(it) },
                modifier = keyboard,
                focused = surface,
                fontSize = fontSize,
                onFontSize = { fontSize = it.value.coerceIn(TerminalTextSizes.min.value, TerminalTextSizes.max.value).sp },
                selection = selection,
                onSelect = shown::select,
                onCopy = shown::copy,
                onPaste = shown::paste,
                onTap = { focus.requestFocus() },
                onWheel = shown::wheel,
                trafficLightInset = TrafficLightInset
            )
            // Keyboard focus is requested again whenever window.focus changes.
            LaunchedEffect(window.focus) { focus.requestFocus() }
        }
    }
}

/**
 * These values are the initial and minimum window sizes, plus the inset the pane reserves for the
 * window's traffic-light buttons.
 */
private val WindowSize = DpSize(760.dp, 480.dp)
private val MinimumSize = DpSize(420.dp, 260.dp)
private val TrafficLightInset = 72.dp
