package now.getlinked.remote.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_double_arrow_right
import now.getlinked.designsystem.resources.ic_mouse_wheel
import now.getlinked.designsystem.resources.ic_trackpad_touch
import now.getlinked.input.domain.InputMode
import now.getlinked.input.ui.TrackpadSpeedMenu
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_next_display
import now.getlinked.ui.resources.touch_input_mouse
import now.getlinked.ui.resources.touch_input_trackpad
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun NextDisplayButton(
    state: RemoteScreenUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    size: Dp = LinkSizes.touchTarget,
) {
    // Nothing is drawn when there is no next display. Otherwise next is used directly as an index
    // into state.displays, so it must be within range.
    val next = state.nextDisplay ?: return
    PillIcon(
        painterResource(DesignRes.drawable.ic_double_arrow_right),
        stringResource(
            Res.string.remote_next_display,
            state.displays[next].name,
        ),
        selected = false,
        onClick = remember(onEvent, next) { { onEvent(RemoteScreenEvent.ChooseDisplay(next)) } },
        size = size,
    )
}

/** Two-segment toggle between trackpad input and mouse input. */
@Composable
fun InputToggle(
    input: InputMode,
    size: Dp = LinkSizes.touchTarget,
    onInput: (InputMode) -> Unit,
) {
    // The toggle shows the mouse segment selected only for InputMode.Mouse. Any other mode shows
    // trackpad, and unselecting mouse always reports Trackpad.
    IconPairToggle(
        DesignRes.drawable.ic_trackpad_touch to stringResource(Res.string.touch_input_trackpad),
        DesignRes.drawable.ic_mouse_wheel to stringResource(Res.string.touch_input_mouse),
        input == InputMode.Mouse,
        size,
        remember(onInput) {
            { mouse: Boolean -> onInput(if (mouse) InputMode.Mouse else InputMode.Trackpad) }
        },
    )
}

/** Flyout for trackpad speed (Trackpad mode only). */
@Composable
private fun SpeedButton(
    state: RemoteScreenUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    size: Dp = LinkSizes.touchTarget,
    shown: Boolean = false,
) {
    // Nothing is drawn outside Trackpad mode, so the speed menu never appears for mouse input.
    if (state.input != InputMode.Trackpad) return
    TrackpadSpeedMenu(
        state.trackpadSpeed,
        remember(onEvent) {
            { speed: Int -> onEvent(RemoteScreenEvent.SetTrackpadSpeed(speed)) }
        },
        // Trigger button; clicking it opens the menu.
        { open ->
            PillIcon(
                painterResource(DesignRes.drawable.ic_trackpad_touch),
                stringResource(Res.string.touch_input_trackpad),
                selected = false,
                onClick = open,
                size = size,
            )
        },
        {},
        shown,
    )
}
