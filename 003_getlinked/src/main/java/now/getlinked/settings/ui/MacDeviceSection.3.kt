package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import now.getlinked.bluetooth.ui.BluetoothCard
import now.getlinked.bluetooth.ui.BluetoothEvent
import now.getlinked.designsystem.LinkTheme
import now.getlinked.dnd.ui.DndCards
import now.getlinked.dnd.ui.DndEvent
import now.getlinked.sound.ui.DeviceSoundUiState
import now.getlinked.sound.ui.PhoneSoundCard
import now.getlinked.sound.ui.SoundEvent
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.dnd_title
import now.getlinked.ui.resources.sound_title
import org.jetbrains.compose.resources.stringResource

// Sound cards for a device, with its Bluetooth and do-not-disturb sections.
@Composable
private fun DeviceSoundCards(
    state: DeviceSoundUiState,
    onEvent: (SoundEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    // spacedBy puts spacing.s3 between every child, so the headings get the same gap as the cards.
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(Res.string.sound_title),
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.primary,
        )
        PhoneSoundCard(state = state, onEvent = onEvent)
        // When state.bluetooth is null, no Bluetooth card is drawn. Its events go to
        // onBluetoothEvent along with onEvent, so this composable needs only one SoundEvent
        // callback.
        state.bluetooth?.let { bluetooth ->
            BluetoothCard(
                state = bluetooth,
                onEvent = { event: BluetoothEvent -> onBluetoothEvent(onEvent, event) },
            )
        }
        Text(
            text = stringResource(Res.string.dnd_title),
            style = MaterialTheme.typography.titleSmall,
            color = MaterialTheme.colorScheme.primary,
        )
        // Do-not-disturb events take the same route through onDndEvent, so callers supply only the
        // SoundEvent handler.
        DndCards(
            state = state.dnd,
            onEvent = { event: DndEvent -> onDndEvent(onEvent, event) },
        )
    }
}
