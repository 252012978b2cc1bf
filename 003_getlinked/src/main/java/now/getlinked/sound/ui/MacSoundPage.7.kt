/*
 * Draws the Mac's sound card from a MacSound snapshot and a MacSoundUiState, and turns each user
 * action into a MacSoundEvent.Change passed to onEvent. The card itself never changes the sound
 * values; new values come back as a new sound argument. The only local state is the picking flag.
 * OutputChip sets it to open OutputPickerDialog, and the dialog clears it on dismiss or after a
 * selection.
 */
package now.getlinked.sound.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlin.math.roundToInt
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.TonalSlider
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_chevron_right
import now.getlinked.designsystem.resources.ic_sliders
import now.getlinked.designsystem.resources.ic_volume_mute
import now.getlinked.designsystem.resources.ic_volume_up
import now.getlinked.sound.domain.MacSound
import now.getlinked.sound.domain.MacSoundChange
import now.getlinked.sound.domain.SoundOutput
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_sound_mute
import now.getlinked.ui.resources.mac_sound_not_settable
import now.getlinked.ui.resources.mac_sound_output_choose
import now.getlinked.ui.resources.mac_sound_unmute
import now.getlinked.ui.resources.sound_muted
import now.getlinked.ui.resources.sound_percent
import now.getlinked.ui.resources.sound_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The Mac's sound card: title and level, the mute button with the volume slider, the
 * not-settable note, the output chip and the microphone row.
 */
@Composable
private fun MacSoundCard(
    sound: MacSound,
    state: MacSoundUiState,
    onEvent: (MacSoundEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    // Remembered only for as long as this card stays in composition, so an open picker closes if
    // the card leaves the screen.
    var picking by remember { mutableStateOf(false) }

    // The dialog closes in both paths. A selection first sends CurrentOutput with the chosen
    // output's id and then clears the flag.
    if (picking) {
        OutputPickerDialog(
            outputs = sound.outputs,
            current = sound.current,
            onDismiss = { picking = false },
            onSelect = {
                onEvent(MacSoundEvent.Change(MacSoundChange.CurrentOutput(it.id)))
                picking = false
            },
        )
    }

    TonalCard(
        modifier = Modifier.fillMaxWidth(),
        radius = LinkTheme.radii.xxl,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s3)) {
            // Title with the current level, or the muted state
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(Res.string.sound_title),
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.titleSmall,
                )
                Text(
                    text = if (sound.muted) {
                        stringResource(Res.string.sound_muted)
                    } else {
                        // The level goes in as the format argument of the percent string. It is
                        // shown only while not muted.
                        stringResource(Res.string.sound_percent, sound.level)
                    },
                    style = MaterialTheme.typography.titleMedium,
                )
            }

            Row(horizontalArrangement = Arrangement.spacedBy(spacing.s2), verticalAlignment = Alignment.CenterVertically) {
                // A click sends Muted with the opposite of the current muted value, so each click
                // toggles it. Icon, description and style all switch on the same flag.
                IconPillButton(
                    icon = painterResource(
                        if (sound.muted) DesignRes.drawable.ic_volume_mute else DesignRes.drawable.ic_volume_up,
                    ),
                    contentDescription = stringResource(if (sound.muted) Res.string.mac_sound_unmute else Res.string.mac_sound_mute),
                    onClick = { onEvent(MacSoundEvent.Change(MacSoundChange.Muted(!sound.muted))) },
                    enabled = state.enabled,
                    style = if (sound.muted) PillStyle.Primary else PillStyle.Neutral,
                )
                // While muted the slider shows 0 whatever the stored level is. Otherwise the 0–100
                // level maps to a fraction, for example 40 becomes 0.4.
                TonalSlider(
                    progress = if (sound.muted) 0f else sound.level / 100f,
                    onProgressChange = { fraction: Float ->
                        if (state.enabled && !state.writing) {
                            // Drags are dropped while the card is disabled or a write is in
                            // progress. If muted, Muted(false) is sent before the level so
                            // dragging also unmutes.
                            if (sound.muted) onEvent(MacSoundEvent.Change(MacSoundChange.Muted(false)))
                            // The fraction becomes a whole percent, for example 0.456 × 100 =
                            // 45.6, which rounds to 46. Anything outside 0–100 is clamped to that
                            // range.
                            onEvent(
                                MacSoundEvent.Change(MacSoundChange.Level((fraction * 100).roundToInt().coerceIn(0, 100))),
                            )
                        }
                    },
                    modifier = Modifier.weight(1f),
                    trackHeight = LinkSizes.soundTrackLarge,
                )
            }

            // Only adds the note. The button and slider are still gated by state.enabled, not by
            // settable.
            if (!sound.settable) {
                Text(
                    text = stringResource(Res.string.mac_sound_not_settable),
                    style = MaterialTheme.typography.bodySmall,
                    color = LinkTheme.colors.text2,
                )
            }

            // The chip appears only when there is a current output. Without one, the picker cannot
            // be opened from this card.
            sound.current?.let { output ->
                OutputChip(output = output, enabled = state.enabled, onClick = { picking = true })
            }

            if (sound.hasMic) {
                // Gets the same state and onEvent, so its changes reach the same handler as the
                // rest of the card.
                MacMicRow(state = state, sound = sound, onEvent = onEvent)
            }
        }
    }
}

/**
 * The output chip that opens the picker: the sliders glyph and the current output's name.
 */
@Composable
private fun OutputChip(
    output: SoundOutput,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The output name is both the label and the argument of the accessibility description. The
    // width is capped at soundOutputChipMax.
    PillButton(
        onClick = onClick,
        label = output.name,
        leadingIcon = painterResource(DesignRes.drawable.ic_sliders),
        trailingIcon = painterResource(DesignRes.drawable.ic_chevron_right),
        style = PillStyle.Neutral,
        enabled = enabled,
        contentDescription = stringResource(Res.string.mac_sound_output_choose, output.name),
        modifier = Modifier.widthIn(max = LinkSizes.soundOutputChipMax),
    )
}
