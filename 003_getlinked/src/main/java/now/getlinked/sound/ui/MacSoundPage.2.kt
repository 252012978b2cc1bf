package now.getlinked.sound.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ModalSheet
import now.getlinked.designsystem.components.pressable
import now.getlinked.designsystem.focusRing
import now.getlinked.designsystem.resources.ic_expand_more
import now.getlinked.sound.domain.MacSound
import now.getlinked.sound.domain.SoundOutput
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.mac_sound_output
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes

@Composable
private fun OutputChip(output: SoundOutput, enabled: Boolean, onClick: () -> Unit) {
  val spacing = LinkTheme.spacing
  // stringResource is composable and cannot be called inside the semantics block, so the label is
  // read here first.
  val outputLabel = stringResource(Res.string.mac_sound_output)
  // Clip comes before background and pressable so the fill and any press feedback stay inside the
  // sm shape. Padding comes last, so it sits inside the pressable area, and the min height keeps a
  // usable target.
  Row(
    modifier = Modifier
      .heightIn(min = LinkTheme.density.smallControl)
      .focusRing(LinkTheme.shapes.sm)
      .clip(LinkTheme.shapes.sm)
      .background(LinkTheme.colors.surfaceHigh)
      .pressable(enabled = enabled, role = Role.Button, onClick = onClick)
      .semantics { contentDescription = "$outputLabel: ${output.name}" }
      .padding(horizontal = spacing.s3),
    horizontalArrangement = Arrangement.spacedBy(spacing.s2),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Both icons pass null descriptions because the row's contentDescription already announces
    // "label: name".
    Icon(
      painter = painterResource(output.kind.icon),
      contentDescription = null,
      modifier = Modifier.size(LinkSizes.soundRowIcon),
    )
    // Long output names are cut to one ellipsized line so the chip keeps its single-row height.
    Text(
      text = output.name,
      style = MaterialTheme.typography.labelLarge,
      maxLines = 1,
      overflow = TextOverflow.Ellipsis,
    )
    Icon(
      painter = painterResource(DesignRes.drawable.ic_expand_more),
      contentDescription = null,
      modifier = Modifier.size(LinkSizes.soundRowIcon),
    )
  }
}
@Composable
fun MacOutputSheet(
  sound: MacSound,
  onPick: (String) -> Unit,
  onDismiss: () -> Unit,
) = ModalSheet(onDismiss = onDismiss) {
  MacOutputSheetContent(sound, onPick, onDismiss, it)
}
