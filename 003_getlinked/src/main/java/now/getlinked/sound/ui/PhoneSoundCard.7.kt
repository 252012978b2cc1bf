package now.getlinked.sound.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.sound.domain.PhoneSound
import now.getlinked.sound.domain.PhoneVolume
import now.getlinked.sound.domain.RingMode
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sound_mic
import now.getlinked.ui.resources.sound_muted
import now.getlinked.ui.resources.sound_percent
import now.getlinked.ui.resources.sound_ring_vibrate
import org.jetbrains.compose.resources.stringResource

@Composable
private fun PointerFrame(content: @Composable () -> Unit) {
    LinkTheme(LinkDensity.Pointer) { content() }
}

@Composable
private fun WideVolumeRow(
    volume: PhoneVolume,
    mode: RingMode,
    enabled: Boolean,
    onEvent: (SoundEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    // Height comes from the enclosing LinkTheme density, so rows inside PointerFrame take the
    // Pointer rowMin.
    Row(
        Modifier.height(LinkTheme.density.rowMin),
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            label(volume.stream),
            Modifier.width(LinkSizes.soundNameWide),
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
        MuteButton(volume, enabled, onEvent)
        // The slider takes all width left over, while the name and value columns keep fixed
        // widths, so the columns line up across rows.
        Slider(volume, mode, enabled, LinkSizes.soundTrack, onEvent, Modifier.weight(1f))
        Text(
            text = when {
                // Muted is checked first, so a muted stream shows the muted label even when the
                // ring mode would also rest it. The percentage appears only when neither applies.
                volume.muted -> stringResource(Res.string.sound_muted)
                volume.rests(mode) -> stringResource(Res.string.sound_ring_vibrate)
                else -> stringResource(Res.string.sound_percent, volume.percent)
            },
            modifier = Modifier.width(LinkSizes.soundValue),
            color = LinkTheme.colors.text2,
            textAlign = TextAlign.End,
            maxLines = 1,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

@Composable
private fun WideMicRow(
    sound: PhoneSound,
    enabled: Boolean,
    onEvent: (SoundEvent) -> Unit,
) {
    Row(
        Modifier.height(LinkTheme.density.rowMin),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            stringResource(Res.string.sound_mic),
            Modifier.width(LinkSizes.soundNameWide),
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
        MicButton(sound, enabled, onEvent)
        // The spacer fills the slider's slot, so the mic value lines up under the volume values.
        // It uses the same soundNameWide and soundValue widths as the volume row.
        Spacer(Modifier.weight(1f))
        MicValue(sound, Modifier.width(LinkSizes.soundValue))
    }
}
