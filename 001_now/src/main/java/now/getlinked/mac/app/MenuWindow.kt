package now.getlinked.mac.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import java.awt.GraphicsEnvironment
import java.awt.Point
import java.awt.Toolkit

import kotlinx.coroutines.flow.StateFlow

import now.getlinked.access.presenters.NotificationsRequiredPresenter
import now.getlinked.access.ui.NotificationsRequiredScreen
import now.getlinked.connection.ui.MenuAction
import now.getlinked.connection.ui.MenuDeviceAction
import now.getlinked.connection.ui.MenuPanel
import now.getlinked.link.ui.shutdown.ShutDownEvent
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.mac.connection.presenters.MenuPresenter
import now.getlinked.mac.files.presenters.fileDrop
import now.getlinked.offline.ui.OfflineEvent
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.telemetry.application.Telemetry

private const val PANEL_WIDTH = 340
private const val MARGIN = 16
private const val SCREEN_EDGE = 8
// Upper cap on the panel's height.
private const val MAX_WINDOW_HEIGHT = 820

@Composable
fun MenuWindow(
    anchor: Point,
    presenter: MenuPresenter,
    onClose: () -> Unit,
    required: NotificationsRequiredPresenter? = null,
    offline: StateFlow<OfflineHomeUiState?>? = null,
    onOffline: (OfflineEvent) -> Unit = {},
    shutDown: StateFlow<ShutDownUiState>? = null,
    onShutDown: (ShutDownEvent) -> Unit = {},
    onDeviceAction: (String, MenuDeviceAction) -> Unit = presenter::onDeviceAction,
    gatePage: ((String, onReady: (String) -> Unit) -> Unit) = { id, open -> open(id) },
) {
    // Keyed on Unit, so this is recorded once each time the window enters composition.
    LaunchedEffect(Unit) { Telemetry.screen("menu") }
    // Device detail page, or null for the home flow — lifted so the keyboard
    // can pop it without the content reporting back.
    var page by remember { mutableStateOf<String?>(null) }
    // Esc / ⌘[ pop an open detail page first; otherwise ⌘O, ⌘, and ⌘Q run
    // their menu actions.
    val onKey = { event: KeyEvent ->
        when {
            // With no page open, Esc falls through to menuShortcut, gets null and is reported as
            // unhandled.
            page != null && event.isBack() -> { page = null; true }
            else -> event.menuShortcut()?.let { action -> presenter.onAction(action); true } ?: false
        }
    }
    MenuBarPanelWindow(anchor, PANEL_WIDTH, onClose, onKey) { panelModifier ->
        MenuPanelContent(
            presenter = presenter,
            modifier = panelModifier,
            page = page,
            onPage = { id -> if (id == null) page = null else gatePage(id) { page = it } },
            required = required,
            offline = offline,
            onOffline = onOffline,
            shutDown = shutDown,
            onShutDown = onShutDown,
            onDeviceAction = onDeviceAction,
        )
    }
}

// Esc, or ⌘[ while the command key is held — see isMenuBack.
private fun KeyEvent.isBack(): Boolean =
    type == KeyEventType.KeyDown && isMenuBack(key, isMetaPressed)

internal fun isMenuBack(key: Key, command: Boolean): Boolean =
    key == Key.Escape || (command && key == Key.LeftBracket)

// ⌘O / ⌘, / ⌘Q — keyboard shortcuts for the panel's menu actions.
private fun KeyEvent.menuShortcut(): MenuAction? {
    // Key-up is ignored, so one press runs an action once.
    if (type != KeyEventType.KeyDown || !isMetaPressed) return null
    return when (key) {
        Key.O -> MenuAction.OpenApp
        Key.Comma -> MenuAction.Settings
        Key.Q -> MenuAction.Quit
        else -> null
    }
}

/**
 * Keeps the panel recoverable: placed on the monitor under the tray click,
 * at that monitor's usable top (clear of the menu bar) and never taller
 * than the fixed cap or that monitor's usable height.
 */
internal fun menuPlacement(anchor: Point): MenuPlacement {
    val devices = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices
    // An anchor that lies inside no monitor's bounds falls back to the default screen rather than
    // failing.
    val config = devices
        .map { it.defaultConfiguration }
        .firstOrNull { it.bounds.contains(anchor) }
        ?: GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration
    val bounds = config.bounds
    val insets = Toolkit.getDefaultToolkit().getScreenInsets(config)
    val screenTop = bounds.y + insets.top
    // For a 900-high monitor with a 25 top inset and no bottom inset this is 867, so the height
    // stays at the 820 cap. A 768-high monitor gives 735, which then becomes the height.
    val usableHeight = bounds.height - insets.top - insets.bottom - SCREEN_EDGE
    // Centres on the anchor and clamps at the monitor's right edge minus SCREEN_EDGE. With
    // anchor.x 1000 on a monitor from 0 to 1440 this is 1170, so x is 1186. With anchor.x 1400 it
    // clamps to 1432, so x is 1448.
    val panelRightEdge = (anchor.x + PANEL_WIDTH / 2).coerceAtMost(bounds.x + bounds.width - SCREEN_EDGE)
    return MenuPlacement(
        right = panelRightEdge + MARGIN,
        top = screenTop,
        maxHeight = MAX_WINDOW_HEIGHT.coerceAtMost(usableHeight),
    )
}

@Composable
fun MenuPanelContent(
    presenter: MenuPresenter,
    modifier: Modifier,
    page: String?,
    onPage: (String?) -> Unit,
    required: NotificationsRequiredPresenter? = null,
    offline: StateFlow<OfflineHomeUiState?>? = null,
    onOffline: (OfflineEvent) -> Unit = {},
    shutDown: StateFlow<ShutDownUiState>? = null,
    onShutDown: (ShutDownEvent) -> Unit = {},
    onDeviceAction: (String, MenuDeviceAction) -> Unit = presenter::onDeviceAction,
) {
    // Missing notification permission takes over the whole panel.
    val gate = required?.state?.collectAsState()?.value
    if (gate != null) {
        NotificationsRequiredScreen(
            state = gate,
            onAction = required!!::onAllow,
            modifier = modifier,
            notificationsDirect = true,
        )
        // While the gate shows, presenter state is not collected and the page effect is gone. A
        // page open when the gate appears is reported as closed.
        return
    }
    val uiState by presenter.state.collectAsState()
    // Tell the presenter while a device detail page is open.
    val devicePageOpen = page != null
    // Keyed on the boolean, so closing a page disposes the old effect and reports false. Leaving
    // composition does the same. False is only sent after a matching true.
    DisposableEffect(devicePageOpen) {
        if (devicePageOpen) presenter.devicePageOpen(true)
        onDispose { if (devicePageOpen) presenter.devicePageOpen(false) }
    }
    MenuPanel(
        state = uiState,
        onAction = presenter::onAction,
        onDeviceAction = onDeviceAction,
        modifier = modifier,
        // Whole-panel OS file drop: routes dropped files to the given device.
        fileDrop = { selected ->
            Modifier.fileDrop { paths -> presenter.dropFiles(selected, paths) }
        },
        offline = offline?.collectAsState()?.value,
        onOffline = onOffline,
        shutDown = shutDown?.collectAsState()?.value,
        onShutDown = onShutDown,
        page = page,
        onPage = onPage,
    )
}
