package now.getlinked.remote.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.input.domain.InputMode
import now.getlinked.remote.domain.RemoteDisplay
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_choose_display
import org.jetbrains.compose.resources.stringResource

private fun remotePillLive(live: MutableState<Float>): Float = live.value

private fun setRemotePillLive(live: MutableState<Float>, value: Float) {
    live.value = value
}

private fun remotePillMoved(moved: State<(Float) -> Unit>): (Float) -> Unit = moved.value

private fun remotePillInput(onEvent: (RemoteScreenEvent) -> Unit, input: InputMode) {
    onEvent(RemoteScreenEvent.InputChanged(input))
}

private fun remotePillMoveDescription(
    moveName: String,
    semantics: SemanticsPropertyReceiver,
) {
    semantics.contentDescription = moveName
}

private fun barControlsInput(onEvent: (RemoteScreenEvent) -> Unit, input: InputMode) {
    onEvent(RemoteScreenEvent.InputChanged(input))
}

private fun holdsPillEvents(events: State<(RemoteScreenEvent) -> Unit>): (RemoteScreenEvent) -> Unit =
    events.value

// Opens the pill menu while this effect is in the composition and closes it again on dispose.
private fun holdsPillEffect(
    events: State<(RemoteScreenEvent) -> Unit>,
    scope: DisposableEffectScope,
): DisposableEffectResult {
    holdsPillEvents(events).invoke(RemoteScreenEvent.PillMenu(true))
    return scope.onDispose {
        // Reads events.value at dispose time, so the close goes to the latest callback rather than
        // the one current when the effect started.
        holdsPillEvents(events).invoke(RemoteScreenEvent.PillMenu(false))
    }
}

private fun pickerOpen(open: MutableState<Boolean>): Boolean = open.value

private fun setPickerOpen(open: MutableState<Boolean>, value: Boolean) {
    open.value = value
}

private fun pickerTapped(onEvent: (RemoteScreenEvent) -> Unit, open: MutableState<Boolean>) {
    // The picker is marked open before PillTapped is emitted, so the flag is already set when the
    // event is handled.
    setPickerOpen(open, true)
    onEvent(RemoteScreenEvent.PillTapped)
}

private fun pickerDescription(name: String, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = name
}

@Composable
private fun pickerContent(
    state: RemoteScreenUiState,
    open: MutableState<Boolean>,
    onEvent: (RemoteScreenEvent) -> Unit,
) {
    val displays = state.displays
    val display = state.display
    // Keyed on state so the lambda is rebuilt when the state changes, and pickerChoose compares
    // against the current display rather than a stale one.
    val onChoose = remember(open, state, onEvent) { { index: Int -> pickerChoose(state, onEvent, open, index) } }
    DisplayChooser(displays, display, onChoose)
}

private fun pickerChoose(
    state: RemoteScreenUiState,
    onEvent: (RemoteScreenEvent) -> Unit,
    open: MutableState<Boolean>,
    index: Int,
) {
    // The picker closes on every choice, whether or not an event follows.
    setPickerOpen(open, false)
    // Choosing the display that is already shown only closes the picker. ChooseDisplay is emitted
    // only when the index differs from state.display.
    if (index != state.display) onEvent(RemoteScreenEvent.ChooseDisplay(index))
}

@Composable
private fun displayChooserContent(
    displays: List<RemoteDisplay>,
    shown: Int,
    onChoose: (Int) -> Unit,
    tonalPanel: ColumnScope,
) {
    SectionTitle(stringResource(Res.string.remote_choose_display))
    DisplayTiles(displays = displays, shown = shown, onChoose = onChoose)
}

private fun displayTileDescription(
    display: RemoteDisplay,
    semantics: SemanticsPropertyReceiver,
) {
    semantics.contentDescription = display.name
}

private fun inputToggleChoose(onInput: (InputMode) -> Unit, mouse: Boolean) {
    // Any value other than true maps to Trackpad.
    onInput(if (mouse) InputMode.Mouse else InputMode.Trackpad)
}

private fun speedChanged(onEvent: (RemoteScreenEvent) -> Unit, speed: Int) {
    onEvent(RemoteScreenEvent.TrackpadSpeedChanged(speed))
}
