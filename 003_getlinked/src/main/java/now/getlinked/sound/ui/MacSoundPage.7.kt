package now.getlinked.sound.ui

import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_chevron_right
import now.getlinked.designsystem.resources.ic_sliders
import now.getlinked.sound.domain.SoundOutput
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_sound_output_choose
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The output chip that opens the picker: the sliders glyph and the current output's name.
 */
@Composable
private fun OutputChip(
    output: SoundOutput,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // The width cap keeps a long output name from stretching the chip. The spoken description
    // carries the full name.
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
