package now.getlinked.mac.app

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.awt.awtEventOrNull
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import java.awt.GraphicsEnvironment

import now.getlinked.access.domain.DeviceFeature
import now.getlinked.mac.access.presenters.AccessPresenter
import now.getlinked.mac.screen.adapters.MirrorKeys
import now.getlinked.mac.screen.presenters.MirrorWindows
import now.getlinked.screen.presenters.PicturePanelPresenter
import now.getlinked.screen.ui.MirrorEvent
import now.getlinked.screen.ui.MirrorScreen
import now.getlinked.screen.ui.PicturePanelOverlay
import now.getlinked.telemetry.application.Telemetry

/** Minimum size handed to [MirrorFitting.windowSize] by the fit pass. */
private const val MIN_WIDTH = 440

/**
 * Mirror window — shows one device's mirrored screen, carries the window's title and closes
 * through [onClose].
 *
 * Once a frame arrives the window is resized to the picture's aspect by [FitToPicture].
 */
@Composable
fun MirrorWindow(
    window: MirrorWindows.Window,
    access: AccessPresenter,
    picture: PicturePanelPresenter,
    onEvent: (MirrorEvent) -> Unit,
    onClose: () -> Unit,
) {
    // The Unit key reports the screen once when the window enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) { Telemetry.screen("mirror") }

    // Each new frame recomposes the window and may change the shape the fit pass uses.
    val frame by window.frame.collectAsState()
    val uiState by window.state.collectAsState()
    /**
     * The mirror feature's access state for this device, once it has been tried; null otherwise.
     */
    val blocked by access.states.collectAsState()
    // Only an access state that has been tried for the Mirror feature counts; the first match
    // wins, and null means the picture is shown and fitted.
    val mirror = blocked[window.fingerprint]
        ?.firstOrNull { it.tried && it.state.feature == DeviceFeature.Mirror }
        ?.state

    /**
     * The space the mirror slot gets, in points — what [FitToPicture] sizes the window around.
     */
    var area by remember { mutableStateOf<DpSize?>(null) }

    /** The picture's width:height, once there is one to fit. */
    val shape = frame
        ?.takeIf { mirror == null && it.width > 0 && it.height > 0 }
        ?.let { it.width to it.height }

    AppWindow(
        title = window.title,
        /**
         * Initial size; [FitToPicture] takes this over once a frame arrives.
         */
        size = DpSize(520.dp, 960.dp),
        0,
        onCloseRequest = onClose,
        onPreviewKey = { keyEvent ->
            /**
             * Keystrokes go to the phone only while control is on, taken before the focused
             * toolbar button so Space and Return don't press it.
             */
            keyEvent.awtEventOrNull?.let(MirrorKeys::event)
                ?.takeIf { uiState.controlOn }
                ?.run { onEvent(this); true } ?: false
        },
        withWindow = { FitToPicture(this, shape, area) },
    ) {
        val panel by picture.state.collectAsState()
        Box(it) {
            MirrorScreen(
                state = uiState,
                onEvent = onEvent,
                modifier = Modifier.fillMaxSize(),
                frame = frame,
                access = mirror,
                onAccess = { access.onEvent(window.fingerprint, DeviceFeature.Mirror, it) },
                onPictureArea = { area = it },
            )
            // Placed after MirrorScreen in the Box, so the panel is drawn over the mirrored
            // picture.
            PicturePanelOverlay(panel, picture::onEvent)
        }
    }
}

/**
 * Resizes [window] to fit the picture's [shape] within the mirror slot's [area], limited to the
 * usable screen bounds.
 */
@Composable
private fun FitToPicture(
    window: ComposeWindow,
    /** Width and height of the shown frame, or `null` when there is none to fit. */
    shape: Pair<Int, Int>?,
    /** What the mirror slot can show, in points. */
    area: DpSize?,
) {
    /**
     * Re-runs whenever the window, the picture's shape or the slot's size changes.
     */
    LaunchedEffect(window, shape, area) {
        // Nothing to fit until a usable frame has arrived and the slot has reported its size;
        // shape is also null while mirror access is held back.
        if (shape == null || area == null) return@LaunchedEffect
        /**
         * Usable screen bounds, without taskbars and docks.
         */
        val ceiling = GraphicsEnvironment.getLocalGraphicsEnvironment().maximumWindowBounds
        // Width over height as a float, e.g. a 1080×2400 frame gives 0.45; the height is never
        // zero here because shape requires both sides above 0. A null result leaves the window's
        // size as it is.
        MirrorFitting.windowSize(
            window = window.width to window.height,
            area = area.width.value to area.height.value,
            ratio = shape.first.toFloat() / shape.second,
            minWidth = MIN_WIDTH,
            maxSize = ceiling.width to ceiling.height,
        )?.let { (w, h) -> window.setSize(w, h) }
    }
}
