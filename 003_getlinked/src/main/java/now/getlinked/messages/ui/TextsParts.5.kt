package now.getlinked.messages.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.RoundAvatar
import now.getlinked.designsystem.components.pressable
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.messages_new_text_to
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** One row of the match LIST — avatar, name, label / address (or, while typing, "New text to …"). */
@Composable
internal fun RecipientRow(recipient: TextRecipient, typed: Boolean, onClick: () -> Unit) {
  // Clip comes before pressable so anything it draws stays inside the shape, and padding comes
  // after so the padded area is still part of the pressable area.
  Row(
    modifier = Modifier.fillMaxWidth()
      .clip(LinkTheme.shapes.sm)
      .pressable(onClick = onClick)
      .padding(LinkTheme.spacing.s2),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2_5),
  ) {
    RoundAvatar(
      initials(recipient.name),
      recipient.avatar,
      tone = toneOf(recipient.name),
      diameter = LinkTheme.spacing.s8,
    )
    // The weight gives the text column only the width left beside the avatar, so long names are
    // cut off with an ellipsis instead of pushing the row wider.
    Column(modifier = Modifier.weight(1f)) {
      // While typing, a single "New text to …" line replaces both the name and the detail line.
      if (typed) {
        Text(
          stringResource(Res.string.messages_new_text_to, recipient.name),
          style = MaterialTheme.typography.titleSmall,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
        )
      } else {
        Text(
          recipient.name,
          style = MaterialTheme.typography.titleSmall,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
        )
        // Null parts are dropped, so the separator only appears when both are present, for example
        // "Mobile · home". If both are null, the line is empty.
        Text(
          listOfNotNull(recipient.label, recipient.address).joinToString(" · "),
          style = MaterialTheme.typography.bodySmall,
          color = LinkTheme.colors.text2,
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
        )
      }
    }
  }
}

// ─── Previews ────────────────────────────────────────────────────────────────────────────────────

@Composable
private fun DialogPreview(content: @Composable () -> Unit) {
  LinkTheme(density = LinkDensity.Pointer) { content() }
}

@Preview
@Composable
private fun NewTextPreview() = DialogPreview { NewTextDialog(onDismiss = {}, onOpen = {}) }

@Preview
@Composable
private fun NewTextNumberPreview() = DialogPreview {
  NewTextDialog(onDismiss = {}, onOpen = {}, initialQuery = "+12125551234")
}
