package now.getlinked.sound.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.pressable
import now.getlinked.sound.domain.PhoneSound
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sound_mic
import now.getlinked.ui.resources.sound_mic_on
import now.getlinked.ui.resources.sound_muted
import org.jetbrains.compose.resources.stringResource

@Composable
private fun MicRow(sound: PhoneSound, enabled: Boolean, onEvent: (SoundEvent) -> Unit) {
    Row(
        modifier = Modifier.height(LinkSizes.soundRow),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
        MicButton(sound, enabled, onEvent)
        // weight(1f) gives the label all space left after the button and value, so a long label
        // ellipsizes on one line instead of pushing the value out.
        Text(
            stringResource(Res.string.sound_mic),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.labelMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        MicValue(sound, Modifier)
    }
}

@Composable
private fun MicValue(sound: PhoneSound, modifier: Modifier) {
    // The text follows micMuted only; enabled has no effect on it.
    Text(
        text = stringResource(if (sound.micMuted) Res.string.sound_muted else Res.string.sound_mic_on),
        modifier = modifier,
        color = LinkTheme.colors.text2,
        textAlign = TextAlign.End,
        maxLines = 1,
        style = MaterialTheme.typography.bodySmall,
    )
}

/**
 * muted drives only the tint, and clicks go straight to onClick.
 */
@Composable
private fun RoundMute(
    icon: Painter,
    description: String,
    muted: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The icon itself carries no description; the clickable box announces it instead.
    val a11y = Modifier
        .size(LinkSizes.soundRow)
        .clip(LinkTheme.shapes.pill)
        .pressable(
            enabled = enabled,
            role = Role.Button,
            onClick = onClick,
        ).semantics(mergeDescendants = false) { contentDescription = description }
    // The box is a row-height square, so the pill clip and touch target fill the row; the smaller
    // icon sits centered inside.
    Box(modifier = a11y, contentAlignment = Alignment.Center) {
        // Tint is the only visual mute cue here: primary while muted, text2 otherwise.
        Icon(
            icon,
            contentDescription = null,
            modifier = Modifier.size(LinkSizes.soundRowIcon),
            tint = if (muted) MaterialTheme.colorScheme.primary else LinkTheme.colors.text2,
        )
    }
}
