package now.getlinked.sound.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import now.getlinked.bluetooth.ui.BluetoothList
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.dimmedUnless
import now.getlinked.designsystem.components.pressable
import now.getlinked.sound.domain.PhoneSound
import now.getlinked.sound.domain.PhoneStream
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sound_settings
import org.jetbrains.compose.resources.stringResource

@Composable
private fun AnimatedVisibilityScope.SoundDropDownContent(
    sound: PhoneSound?,
    state: DeviceSoundUiState,
    onEvent: (SoundEvent) -> Unit,
    withMedia: Boolean,
) {
    // A null sound renders nothing at all, not even the card.
    sound ?: return
    val spacing = LinkTheme.spacing
    TonalCard(
        modifier = Modifier.fillMaxWidth(),
        tone = CardTone.Raised,
        shape = LinkTheme.shapes.md,
        padding = PaddingValues(spacing.s3),
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
            // Only the ring modes, volume rows and mic row are dimmed when state.enabled is false;
            // the settings below stay at full strength.
            Column(
                modifier = Modifier.dimmedUnless(state.enabled),
                verticalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                RingModes(sound, state.enabled, compact = true, onEvent = onEvent)
                // The media stream is listed only when withMedia is set.
                sound.volumes.filter { withMedia || it.stream != PhoneStream.Media }.forEach { volume ->
                    VolumeRow(volume, sound.ringMode, state.enabled, onEvent)
                }
                if (sound.hasMic) MicRow(sound, state.enabled, onEvent)
            }
            // The divider goes with the do-not-disturb row, so it is hidden along with it.
            if (state.dnd.canChangeOther) {
                RowDivider()
                DoNotDisturbRow(state, onEvent)
            }
            SoundStatus(state)
            // The access prompt appears only when silent mode is not allowed.
            if (!sound.silentAllowed) NeedsAccess(state.device, onEvent)
            // The Bluetooth section and its divider appear only when state.bluetooth is non-null.
            state.bluetooth?.let { bluetooth ->
                RowDivider()
                BluetoothList(bluetooth) { event -> soundDropDownBluetoothEvent(onEvent, event) }
            }
            // The clip comes before pressable so the press indication is drawn within the xs
            // shape.
            Text(
                text = stringResource(Res.string.sound_settings),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier
                    .clip(LinkTheme.shapes.xs)
                    .pressable(role = Role.Button) { onEvent(SoundEvent.OpenSettings) },
            )
        }
    }
}
