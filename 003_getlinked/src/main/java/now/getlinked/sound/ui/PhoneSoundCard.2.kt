package now.getlinked.sound.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.Segmented
import now.getlinked.sound.domain.PhoneSound
import now.getlinked.sound.domain.RingMode
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sound_ask
import now.getlinked.ui.resources.sound_needs_access
import org.jetbrains.compose.resources.stringResource

@Composable
private fun NeedsAccess(
    device: String,
    onEvent: (SoundEvent) -> Unit,
    canAsk: Boolean = true,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(Res.string.sound_needs_access, device),
            modifier = Modifier.weight(1f),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodySmall,
        )
        // When asking is not allowed, only the message is shown.
        if (canAsk) {
            PillButton(
                label = stringResource(Res.string.sound_ask),
                onClick = { onEvent(SoundEvent.AskAccess) },
                style = PillStyle.Tonal,
                minHeight = LinkTheme.density.smallControl,
            )
        }
    }
}

@Composable
private fun RingModes(
    sound: PhoneSound,
    enabled: Boolean,
    compact: Boolean,
    onEvent: (SoundEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Labels, the selected index and the tapped index all come from this one list, so
    // RingMode.entries order is the segment order and indexes always line up.
    val modes = RingMode.entries
    Segmented(
        labels = modes.map { it.label() },
        selected = modes.indexOf(sound.ringMode),
        onSelected = { index -> if (enabled) onEvent(SoundEvent.SetRingMode(modes[index])) },
        modifier = modifier,
        dense = compact,
        sameWidth = compact,
    )
}
