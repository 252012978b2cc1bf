/*
 * Renders the clipboard-sync card for a paired phone from a PhoneUiState, and reports user actions
 * only as PhoneEvent values passed to onEvent, never changing state itself. DeviceClipboardCard
 * picks the first clip from the phone, asks the state for an image thumbnail, and hands both to
 * ClipPreview, which picks a layout by clip type. Everything below the header sits in a
 * CollapsibleSection tied to the syncClipboard flag, so turning the switch off collapses the clip,
 * the buttons and the footer together. Two previews wrap the card in a themed wallpaper frame, one
 * with sync on and one with it off.
 */
package now.getlinked.notifications.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.CardHeader
import now.getlinked.designsystem.components.CollapsibleSection
import now.getlinked.designsystem.components.IconAvatar
import now.getlinked.designsystem.components.ImageAvatar
import now.getlinked.designsystem.components.InlineSwitch
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.resources.ic_arrow_up
import now.getlinked.designsystem.resources.ic_clipboard
import now.getlinked.designsystem.resources.ic_image
import now.getlinked.notifications.domain.PhoneClip
import now.getlinked.notifications.domain.PhoneEvent
import now.getlinked.presence.ui.agoText
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.device_clipboard
import now.getlinked.ui.resources.device_clipboard_copy
import now.getlinked.ui.resources.device_clipboard_latest
import now.getlinked.ui.resources.device_clipboard_none
import now.getlinked.ui.resources.device_clipboard_send
import now.getlinked.ui.resources.phone_clip_footer
import now.getlinked.ui.resources.phone_clip_image
import now.getlinked.ui.resources.phone_clip_image_name
import now.getlinked.ui.resources.phone_sync_clipboard
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** Thumbnail edge for the image clip preview. */
private val ClipPreviewSize = 44.dp

/**
 * The card half of Clipboard Sync: the sync switch, the most recent clip from the phone in a
 * collapsible section, and a "Send from this Mac" ghost button.
 *
 * The send button is a single manual push of the host's current clipboard to the phone.
 */
@Composable
fun DeviceClipboardCard(state: PhoneUiState, onEvent: (PhoneEvent) -> Unit, modifier: Modifier = Modifier) {
  // Spacing and the horizontal row padding are read once from the theme so the inner column lines
  // up with the card header's edges.
  val spacing = LinkTheme.spacing
  val padding = LinkTheme.density.rowPaddingHorizontal
  val device = state.device
  // The latest clip received from the phone.
  val latest = device.clips.firstOrNull { it.fromPhone }
  TonalCard(modifier = modifier) {
    CardHeader(
      title = stringResource(Res.string.device_clipboard),
      trailing = {
        InlineSwitch(
          checked = device.syncClipboard,
          onCheckedChange = { onEvent(PhoneEvent.SyncClipboardChanged(it)) },
          contentDescription = stringResource(Res.string.phone_sync_clipboard),
        )
      },
    )
    Spacer(Modifier.height(spacing.s2))
    // The switch's checked value and this section's visibility come from the same flag, so
    // flipping the switch emits SyncClipboardChanged and the section follows once the new state
    // arrives.
    CollapsibleSection(visible = device.syncClipboard) {
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .padding(start = padding, end = padding, top = spacing.s1, bottom = spacing.s4),
        verticalArrangement = Arrangement.spacedBy(spacing.s3),
      ) {
        // With no clip from the phone, only a message naming the phone is shown, with no preview
        // box.
        if (latest == null) {
          Text(
            text = stringResource(Res.string.device_clipboard_none, device.phone.name),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
          )
        } else {
          // The caption combines the phone name with a relative time built by agoText from the
          // clip's ago value.
          Text(
            text = stringResource(Res.string.device_clipboard_latest, device.phone.name, agoText(latest.ago)),
            color = LinkTheme.colors.text3,
            style = MaterialTheme.typography.labelSmall,
          )
          TonalCard(
            modifier = Modifier.fillMaxWidth(),
            tone = CardTone.Sunken,
            shape = LinkTheme.shapes.md,
            contentPadding = PaddingValues(spacing.s3),
          ) {
            // The safe cast leaves text clips with a null thumbnail, and an image clip can still
            // end up with null if the state has none for it; either way ClipPreview receives null
            // and, for images, falls back to the icon.
            val thumbnail = (latest as? PhoneClip.Image)?.let { state.thumbnail(it) }
            ClipPreview(latest, thumbnail)
          }
        }
        // "Copy" acts on the latest received clip; "Send from this Mac" pushes the Mac's own
        // clipboard and is only enabled while syncing with a connected phone.
        FlowRow(
          horizontalArrangement = Arrangement.spacedBy(spacing.s2),
          verticalArrangement = Arrangement.spacedBy(spacing.s2),
        ) {
          val density = LinkTheme.density
          // Copy is only offered when a clip exists, and its click sends that clip's id, captured
          // at composition time, so it acts on the clip shown rather than on whatever is newest at
          // click time.
          if (latest != null) {
            PillButton(
              text = stringResource(Res.string.device_clipboard_copy),
              icon = painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_clipboard),
              height = density.smallControl,
              onClick = { onEvent(PhoneEvent.CopyClip(latest.id)) },
            )
          }
          // Send is always present but enabled only when both conditions hold; for example, sync
          // on with the phone disconnected gives true && false, so the button shows disabled.
          PillButton(
            text = stringResource(Res.string.device_clipboard_send),
            icon = painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_arrow_up),
            style = PillStyle.Ghost,
            height = density.smallControl,
            enabled = device.syncClipboard && device.phone.connected,
            onClick = { onEvent(PhoneEvent.SendMacClipboard) },
          )
        }
        Text(
          text = stringResource(Res.string.phone_clip_footer),
          color = LinkTheme.colors.text3,
          style = MaterialTheme.typography.bodySmall,
        )
      }
    }
  }
}

/**
 * A clip's preview: text shows its first lines; an image shows its thumbnail (or an image icon
 * when [thumbnail] is null) next to its name and size.
 */
@Composable
private fun ClipPreview(clip: PhoneClip, thumbnail: ImageBitmap?) {
  // Text clips are cut to four lines with an ellipsis in the mono font, so a long clip cannot
  // stretch the card.
  when (clip) {
    is PhoneClip.Text -> Text(
      text = clip.text,
      style = MaterialTheme.typography.bodyMedium.copy(fontFamily = LinkTheme.mono),
      overflow = TextOverflow.Ellipsis,
      maxLines = 4,
    )
    is PhoneClip.Image -> Row(
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s3),
    ) {
      if (thumbnail != null) {
        ImageAvatar(thumbnail, size = ClipPreviewSize)
      } else {
        IconAvatar(painterResource(now.getlinked.designsystem.resources.Res.drawable.ic_image), size = ClipPreviewSize)
      }
      // Name and size go into one formatted string limited to a single line, so a long file name
      // is ellipsized rather than wrapping beside the 44 dp thumbnail.
      Text(
        // Falls back to a generic name when the phone sent none.
        text = stringResource(Res.string.phone_clip_image, clip.name ?: stringResource(Res.string.phone_clip_image_name), clip.size),
        color = LinkTheme.colors.text2,
        style = MaterialTheme.typography.bodySmall,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
      )
    }
  }
}

/** Preview frame: the card on a wallpaper at the media card preview width. */
@Composable
private fun ClipboardFrame(state: PhoneUiState) {
  // The frame forces Pointer density so the card's row padding and small control heights match
  // that density in the preview.
  LinkTheme(density = LinkDensity.Pointer) {
    Wallpaper(
      modifier = Modifier.width(LinkSizes.mediaCardPreview).padding(LinkTheme.spacing.s4),
      quiet = true,
    ) { DeviceClipboardCard(state, onEvent = {}) }
  }
}

@Preview
@Composable
private fun DeviceClipboardCardPreview() {
  // Renders the sample page as given, with the clip section expanded or not according to the
  // sample's own syncClipboard value.
  ClipboardFrame(SamplePhonePage)
}

@Preview
@Composable
private fun DeviceClipboardCardOffPreview() {
  // Copies the sample with syncClipboard set to false, showing the collapsed card with only the
  // header and switch.
  ClipboardFrame(SamplePhonePage.copy(device = SamplePhonePage.device.copy(syncClipboard = false)))
}
