package now.getlinked.sound.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalSlider
import now.getlinked.designsystem.resources.ic_bell
import now.getlinked.designsystem.resources.ic_bell_off
import now.getlinked.sound.domain.MacSound
import now.getlinked.sound.domain.MacSoundChange
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_sound_alerts
import now.getlinked.ui.resources.mac_sound_alerts_body
import now.getlinked.ui.resources.mac_sound_alerts_muted_body
import now.getlinked.ui.resources.mac_sound_mute_alerts
import now.getlinked.ui.resources.mac_sound_unmute_alerts
import now.getlinked.ui.resources.sound_muted
import now.getlinked.ui.resources.sound_percent
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignSystemRes

/**
 * Card body for the alert sound: a title with status, a mute toggle beside the level slider, and a
 * note that changes with the mute state.
 */
@Composable
private fun ColumnScope.MacAlertsCardContent(
    spacing: LinkSpacing,
    sound: MacSound,
    onEvent: (MacSoundEvent) -> Unit,
    state: MacSoundUiState,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Weight lets the title take the free width, which keeps the status text at the row's
            // end.
            Text(
                text = stringResource(Res.string.mac_sound_alerts),
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleSmall,
            )
            val status =
                if (sound.alertMuted) {
                    stringResource(Res.string.sound_muted)
                } else {
                    // Status shows alertLevel as a percent, for example 40 becomes the
                    // sound_percent text with 40.
                    stringResource(Res.string.sound_percent, sound.alertLevel)
                }
            Text(
                text = status,
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // Mute toggle next to the level slider; a muted alert shows the slider at zero.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(spacing.s2)) {
            IconPillButton(
                icon =
                    painterResource(
                        if (sound.alertMuted) DesignSystemRes.drawable.ic_bell_off else DesignSystemRes.drawable.ic_bell,
                    ),
                contentDescription =
                    stringResource(
                        if (sound.alertMuted) Res.string.mac_sound_unmute_alerts else Res.string.mac_sound_mute_alerts,
                    ),
                onClick =
                    remember(onEvent, sound) {
                        {
                            // Sends the opposite of the current mute state. The lambda is
                            // remembered with sound as a key, so it is rebuilt when sound changes
                            // and never toggles from an old alertMuted.
                            onEvent(
                                MacSoundEvent
                                    .Change(MacSoundChange.AlertMuted(!sound.alertMuted)),
                            )
                        }
                    },
                style = if (sound.alertMuted) PillStyle.Primary else PillStyle.Neutral,
                enabled = state.enabled,
            )
            // Level is on a 0–100 scale and the slider takes a fraction, so 40 becomes 0.4. Muting
            // only changes the displayed value and leaves alertLevel as it is.
            TonalSlider(
                fraction = if (sound.alertMuted) 0f else sound.alertLevel / 100f,
                onValueChange =
                    remember(state, sound, onEvent) {
                        { value: Float ->
                            alertLevelChanged(state, sound, onEvent, value)
                        }
                    },
                modifier = Modifier.weight(1f),
            )
        }
        val alertNote =
            if (sound.alertMuted) {
                // While muted, the note still reports the kept alertLevel, since the slider reads
                // zero and can't show it.
                stringResource(Res.string.mac_sound_alerts_muted_body, sound.alertLevel)
            } else {
                stringResource(Res.string.mac_sound_alerts_body)
            }
        Text(
            text = alertNote,
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
