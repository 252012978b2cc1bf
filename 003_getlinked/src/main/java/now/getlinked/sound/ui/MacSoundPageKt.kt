package now.getlinked.sound.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.designsystem.components.SwitchRow
import now.getlinked.dnd.ui.DndEvent
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_sound_bubble
import now.getlinked.ui.resources.mac_sound_bubble_body
import org.jetbrains.compose.resources.stringResource

// Wraps a Bluetooth card event into a sound page event.
private fun forwardBluetoothEvent(onEvent: (MacSoundEvent) -> Unit, event: BluetoothEvent) {
    onEvent(MacSoundEvent.Bluetooth(event))
}

// Wraps a DnD card event into a sound page event.
private fun forwardDndEvent(onEvent: (MacSoundEvent) -> Unit, event: DndEvent) {
    onEvent(MacSoundEvent.Dnd(event))
}

@Composable
private fun ColumnScope.bubbleRow(
    state: MacSoundUiState,
    onEvent: (MacSoundEvent) -> Unit,
) {
    val title = stringResource(Res.string.mac_sound_bubble)
    val summary = stringResource(Res.string.mac_sound_bubble_body)
    // The switch only mirrors state.bubble; toggling sends BubbleChanged, and the switch moves
    // once updated state comes back.
    val checked = state.bubble
    // Keyed on onEvent so SwitchRow gets the same lambda instance across recompositions, while a
    // new handler from the caller still replaces it.
    val onCheckedChange = remember(onEvent) {
        { value: Boolean -> onEvent(MacSoundEvent.BubbleChanged(value)) }
    }
    SwitchRow(
        title = title,
        summary = summary,
        checked = checked,
        onCheckedChange = onCheckedChange,
    )
}
