package now.getlinked.mac.app

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.awt.ComposeWindow
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import java.awt.GraphicsEnvironment
import java.awt.GraphicsConfiguration
import java.awt.MouseInfo
import java.awt.Toolkit
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import now.getlinked.mac.media.presenters.MiniPlayerPlacement
import now.getlinked.mac.remote.adapters.AllSpacesWindow
import now.getlinked.media.ui.MediaEvent
import now.getlinked.media.ui.MiniPlayerCorner
import now.getlinked.media.ui.MiniPlayerStack
import now.getlinked.media.ui.MiniPlayerUiState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.window_title_mini_player
import org.jetbrains.compose.resources.stringResource

private const val WINDOW_WIDTH = 480
private const val WINDOW_HEIGHT = 92
private const val SHADOW_ROOM = 20
private const val LIST_GAP = 8
private const val DRAG_SLOP = 4
private const val SETTLE_FRAMES = 12

/**
 * The mini-player as its own floating window: undecorated, transparent, always on top and never focused.
 *
 * Kept on every space by [AllSpacesWindow.follow]. It can be dragged anywhere and settles to the nearest corner once let go.
 */
@Composable
fun MiniPlayerWindow(
    state: MiniPlayerUiState,
    corner: MiniPlayerCorner,
    onEvent: (MediaEvent) -> Unit,
) {
    // The same title is handed to AllSpacesWindow.follow below.
    val title = stringResource(Res.string.window_title_mini_player)
    // This is computed once, so a later change to corner doesn't move an open window.
    val position = remember {
        // Opens on [corner] of the default screen.
        val screen = GraphicsEnvironment.getLocalGraphicsEnvironment().defaultScreenDevice.defaultConfiguration
        val (x, y) = MiniPlayerPlacement.at(corner, screenArea(screen), WINDOW_WIDTH, WINDOW_HEIGHT, 0)
        WindowPosition.Absolute(x.dp, y.dp)
    }
    Window(
        onCloseRequest = {},
        title = title,
        state = rememberWindowState(position = position, size = DpSize(WINDOW_WIDTH.dp, WINDOW_HEIGHT.dp)),
        focusable = false,
        alwaysOnTop = true,
        undecorated = true,
        transparent = true,
        resizable = false,
    ) {
        LaunchedEffect(Unit) { AllSpacesWindow.follow(title) }
        val scope = rememberCoroutineScope()
        var listOpen by remember { mutableStateOf(false) }
        // Measured height of the output list, in dp.
        var listHeight by remember { mutableStateOf(0) }

        // The output list only shows when there are outputs to list.
        val reveal = listOpen && state.player.outputs.outputs.isNotEmpty()
        // Opens upward when the window sits in the lower half of its screen.
        val composedIn = window.graphicsConfiguration
        // This compares the window's vertical centre with the centre of its screen's usable area.
        val openUpward = window.location.y + window.height / 2 >
            screenArea(composedIn).let { it.y + it.height / 2 }
        LaunchedEffect(reveal, listHeight) {
            // The closed height is WINDOW_HEIGHT alone. An open list adds the gap and its measured
            // height, so a 120 dp list gives 92 + 8 + 120 = 220.
            val height = WINDOW_HEIGHT + if (reveal) LIST_GAP + listHeight else 0
            val bottom = window.y + window.height
            // The bounds change only when the height changes, so a rerun with the same height
            // leaves the window where it is.
            if (window.height != height) {
                // Opening upward keeps the bottom edge fixed and moves the top. A window at y 800
                // with height 92 ends at 892, so growing to 220 puts its top at 672.
                window.setBounds(window.x, if (openUpward) bottom - height else window.y, window.width, height)
            }
        }
        MacTheme {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    // Dragging anywhere on the player moves the window.
                    .pointerInput(window) {
                        awaitEachGesture {
                            // The initial pass sees the press before the content below it does.
                            awaitFirstDown(pass = PointerEventPass.Initial, requireUnconsumed = false)
                            // Positions come from the screen pointer, not from the events.
                            val grabbed = MouseInfo.getPointerInfo().location
                            // The window moves by the pointer's offset from the grab point, not by
                            // summed event deltas, so dropped events cause no drift.
                            val windowAtGrab = window.location
                            var moved = false
                            while (true) {
                                val event = awaitPointerEvent(pass = PointerEventPass.Initial)
                                // The gesture ends only when no pointer is pressed.
                                if (event.changes.none { it.pressed }) break
                                val pointer = MouseInfo.getPointerInfo().location
                                val dx = pointer.x - grabbed.x
                                val dy = pointer.y - grabbed.y
                                // The distance is |dx| + |dy| in pixels. A press that moves 4 or
                                // less is never consumed here, so the content below still gets it
                                // as a click.
                                if (!moved && (abs(dx) + abs(dy)) > DRAG_SLOP) moved = true
                                if (moved) {
                                    // Once the press counts as a drag, its changes are consumed,
                                    // so the content below doesn't act on it too.
                                    event.changes.forEach { it.consume() }
                                    window.setLocation(windowAtGrab.x + dx, windowAtGrab.y + dy)
                                }
                            }
                            if (moved) {
                                // Snaps to the nearest corner once let go.
                                scope.launch { onEvent(MediaEvent.MiniPlayerMoved(settle(window))) }
                            }
                        }
                    },
                contentAlignment = if (openUpward) Alignment.BottomCenter else Alignment.TopCenter,
            ) {
                val density = LocalDensity.current
                val openThePicker = remember(state, onEvent) {
                    {
                        // With no outputs, the audio picker opens instead of an empty list.
                        if (state.player.outputs.outputs.isEmpty()) onEvent(MediaEvent.OpenAudio) else listOpen = !listOpen
                    }
                }
                val measurePicker = remember(density) {
                    { size: IntSize ->
                        listHeight = with(density) { size.height.toDp().value }.roundToInt()
                    }
                }
                MiniPlayerStack(
                    state = state,
                    outputs = reveal,
                    upwards = openUpward,
                    onEvent = onEvent,
                    onOutput = openThePicker,
                    onListSize = measurePicker,
                    modifier = Modifier.padding(vertical = SHADOW_ROOM.dp),
                )
            }
        }
    }
}

/**
 * Moves the window to the nearest corner, easing out over [SETTLE_FRAMES] frames, and returns that corner.
 */
private suspend fun settle(window: ComposeWindow): MiniPlayerCorner {
    val area = screenArea(window.graphicsConfiguration)
    val start = window.location
    val corner = MiniPlayerPlacement.corner(
        MiniPlayerPlacement.Box(start.x, start.y, window.width, window.height), area,
    )
    val (endX, endY) = MiniPlayerPlacement.at(corner, area, window.width, window.height, 0)
    repeat(SETTLE_FRAMES) { step ->
        // Waits for the next frame rather than a fixed delay.
        withFrameNanos { }
        // progress runs from 1/12 to 1. The first frame eases to about 0.16 of the way, and the
        // last reaches exactly 1.
        val progress = (step + 1f) / SETTLE_FRAMES
        // Ease-out, landing exactly on the corner on the last frame.
        val eased = 1 - (1 - progress) * (1 - progress)
        window.setLocation(
            (start.x + (endX - start.x) * eased).roundToInt(),
            (start.y + (endY - start.y) * eased).roundToInt(),
        )
    }
    return corner
}

/**
 * The screen's bounds less its insets, such as the dock and menu bar.
 */
private fun screenArea(configuration: GraphicsConfiguration): MiniPlayerPlacement.Box {
    val bounds = configuration.bounds
    // The insets come from this configuration, so each screen's own dock and menu bar are left
    // out.
    val insets = Toolkit.getDefaultToolkit().getScreenInsets(configuration)
    return MiniPlayerPlacement.Box(
        x = bounds.x + insets.left,
        y = bounds.y + insets.top,
        width = bounds.width - insets.left - insets.right,
        height = bounds.height - insets.top - insets.bottom,
    )
}
