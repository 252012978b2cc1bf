package now.getlinked.messages.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ChatBubble
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.messages_photo
import now.getlinked.ui.resources.messages_retry
import now.getlinked.ui.resources.messages_status_delivered
import now.getlinked.ui.resources.messages_status_failed
import now.getlinked.ui.resources.messages_status_sending
import now.getlinked.ui.resources.messages_status_sent
import org.jetbrains.compose.resources.stringResource

/**
 * Stacks each photo, or a placeholder for one not yet loaded, above an optional text bubble, all
 * aligned to the sender's side.
 */
@Composable
internal fun MessagePhotos(message: ThreadItem.Message) {
    val contentDescription = stringResource(Res.string.messages_photo)
    val horizontalAlignment = if (message.own) Alignment.End else Alignment.Start

    Column(
        verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1),
        horizontalAlignment = horizontalAlignment,
    ) {
        message.photos.forEach { photo ->
            if (photo != null) {
                // Fit scales within both max bounds without cropping, keeping the aspect ratio.
                Image(
                    bitmap = photo,
                    contentDescription = contentDescription,
                    modifier = Modifier
                        .widthIn(max = LinkSizes.textPhotoWidth)
                        .heightIn(max = LinkSizes.textPhotoHeight)
                        .clip(LinkTheme.shapes.lg),
                    contentScale = ContentScale.Fit,
                )
            } else {
                // A null photo keeps its slot as a pending bubble labelled with the photo
                // description, whatever the message status.
                ChatBubble(
                    text = contentDescription,
                    time = message.time,
                    own = message.own,
                    pending = true,
                )
            }
        }
        // Photo-only messages get no text bubble.
        if (message.text.isNotEmpty() || message.photos.isEmpty()) {
            // With no photos the bubble is drawn even for empty text, so every message shows at
            // least one element.
            ChatBubble(
                text = message.text,
                time = message.time,
                own = message.own,
                pending = message.status == TextProgress.Sending,
            )
        }
    }
}

@Composable
internal fun TextStatusLine(
    message: ThreadItem.Message,
    onEvent: (MessagesEvent) -> Unit,
) {
    val colors = LinkTheme.colors
    // Messages without a status get no status row at all.
    val status = message.status ?: return
    Row(
        modifier = Modifier.padding(
            start = 0.dp,
            top = LinkTheme.spacing.s0_5,
            end = LinkTheme.spacing.s1,
            bottom = 0.dp,
        ),
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No else branch, so a new TextProgress value must be mapped here before this compiles.
        val label = when (status) {
            TextProgress.Sending -> Res.string.messages_status_sending
            TextProgress.Sent -> Res.string.messages_status_sent
            TextProgress.Delivered -> Res.string.messages_status_delivered
            TextProgress.Failed -> Res.string.messages_status_failed
        }
        Text(
            text = stringResource(label),
            color = if (status == TextProgress.Failed) colors.warning else colors.text3,
            style = MaterialTheme.typography.bodySmall,
        )

        // The retry button depends only on retry being set, not on the status.
        message.retry?.let { retry ->
            PillButton(
                label = stringResource(Res.string.messages_retry),
                onClick = remember(onEvent, retry) { { onEvent(MessagesEvent.Retry(retry)) } },
                style = PillStyle.Ghost,
                height = LinkTheme.density.smallControl,
            )
        }
    }
}
