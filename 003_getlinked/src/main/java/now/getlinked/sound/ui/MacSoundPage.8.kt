package now.getlinked.sound.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import now.getlinked.designsystem.components.CheckMark
import now.getlinked.designsystem.components.IconTile
import now.getlinked.designsystem.components.RecentFold
import now.getlinked.designsystem.components.SegmentRow
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.sound.domain.MacSound
import now.getlinked.sound.domain.MacSoundChange
import now.getlinked.sound.domain.SoundOutput
import org.jetbrains.compose.resources.painterResource

/**
 * Slider level change: converts the fraction to a percentage and emits it
 * only when the level is enabled and the value actually differs.
 */
private fun onLevelChange(state: MacSoundUiState, sound: MacSound, onEvent: (MacSoundEvent) -> Unit, v: Float) {
    // Truncates toward zero, so 0.567 becomes 56 and only 1.0 reaches 100. The fraction is taken
    // as 0 to 1.
    val level = (v * 100).toInt()
    // Many slider callbacks land on the same whole percent. Comparing with the current level sends
    // only one event per distinct value.
    if (state.levelEnabled && (level != sound.level)) {
        onEvent(MacSoundEvent.Change(MacSoundChange.Level(level)))
    }
}

/**
 * Output pick — emits the chosen output id as a change event.
 */
private fun onOutputPick(onEvent: (MacSoundEvent) -> Unit, id: String) {
    onEvent(MacSoundEvent.Change(MacSoundChange.Output(id)))
}

/**
 * Chip content description: label followed by the current output name.
 */
private fun setChipDescription(label: String, output: SoundOutput, semantics: SemanticsPropertyReceiver) {
    semantics.contentDescription = label + ": " + output.name
}

/**
 * Sheet content: the output list, dismissing the sheet after a pick.
 */
@Composable
private fun outputSheetContent(sound: MacSound, onPick: (String) -> Unit, onDismiss: () -> Unit, visible: Boolean) {
    OutputList(
        sound = sound,
        onPick = { outputPicked(onPick, onDismiss, it) },
        onCancel = onDismiss,
    )
}

private fun outputPicked(onPick: (String) -> Unit, onDismiss: () -> Unit, id: String) {
    // The pick is reported before onDismiss runs.
    onPick(id)
    onDismiss()
}

private fun isCurrent(sound: MacSound, output: SoundOutput): Boolean = output.id == sound.output

/**
 * Adds one selectable row per shown output to the segmented list.
 */
private fun SegmentedListScope.addOutputItems(fold: RecentFold, onPick: (String) -> Unit, sound: MacSound) {
    // Only the outputs in fold.shown get rows. An empty list adds nothing.
    fold.shown.forEach { output ->
        item { shape ->
            outputRow(output, onPick, sound, shape)
        }
    }
}

@Composable
private fun outputRow(output: SoundOutput, onPick: (String) -> Unit, sound: MacSound, shape: Shape) {
    // The radio role and the check mark mark the row whose id matches sound.output, the same test
    // as isCurrent.
    SegmentRow(
        shape = shape,
        headline = output.name,
        onClick = { onPick(output.id) },
        selectionRole = Role.RadioButton,
        marker = { IconTile(painter = painterResource(output.kind.icon)) },
        trailing = { if (output.id == sound.output) CheckMark() },
    )
}
