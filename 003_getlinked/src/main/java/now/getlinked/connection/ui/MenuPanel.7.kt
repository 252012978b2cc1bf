package now.getlinked.connection.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.SidebarItem
import now.getlinked.designsystem.components.Toast
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.menu_failure_display
import now.getlinked.ui.resources.menu_failure_ffmpeg_missing
import now.getlinked.ui.resources.menu_failure_screen_recording
import now.getlinked.ui.resources.menu_failure_unknown
import now.getlinked.ui.resources.menu_messages
import now.getlinked.ui.resources.menu_notice_extend_not_included
import now.getlinked.ui.resources.menu_notice_keychain_locked
import now.getlinked.ui.resources.menu_notice_mirror_not_included
import org.jetbrains.compose.resources.stringResource

@Composable
fun MenuFailure.text(device: String): String = when (this) {
    MenuFailure.FfmpegMissing -> stringResource(Res.string.menu_failure_ffmpeg_missing)
    MenuFailure.ScreenRecordingDenied -> stringResource(Res.string.menu_failure_screen_recording)
    MenuFailure.DisplayFailed -> stringResource(Res.string.menu_failure_display)
    MenuFailure.Unknown -> stringResource(Res.string.menu_failure_unknown, device)
}

@Composable
private fun Notice(notice: MenuNotice, onDismiss: () -> Unit) {
    val (text, style) = when (notice) {
        MenuNotice.KeychainLocked -> Res.string.menu_notice_keychain_locked to
            ChipStyle.Neutral
        MenuNotice.MirrorNotIncluded -> Res.string.menu_notice_mirror_not_included to
            ChipStyle.Warning
        MenuNotice.ExtendNotIncluded -> Res.string.menu_notice_extend_not_included to
            ChipStyle.Warning
    }
    // A keychain wait shows a spinner and cannot be dismissed.
    val waiting = notice == MenuNotice.KeychainLocked
    Toast(
        text = stringResource(text),
        style = style,
        dismissIcon = if (waiting) ({ Spinner() }) else null,
        onDismiss = if (waiting) null else onDismiss,
    )
}

/**
 * The Messages pill - the newest incoming message. An unread count shows when anything
 * is waiting.
 */
@Composable
private fun MessagesPill(messages: MenuMessages, onClick: () -> Unit) {
    val line = if (messages.text.isEmpty()) {
        messages.sender
    } else {
        "${messages.sender} \u00B7 ${messages.text}"
    }
    val description = stringResource(Res.string.menu_messages) + ": " + line
    SidebarItem(
        label = line,
        icon = null,
        selected = false,
        onClick = onClick,
        modifier = Modifier
            .background(LinkTheme.colors.surfaceHigh, LinkTheme.shapes.pill)
            .semantics { contentDescription = description },
        leading = { MessageAvatar(messages.sender, messages.avatar) },
        trailing = if (messages.unread > 0) {
            {
                Text(
                    text = messages.unread.toString(),
                    color = MaterialTheme.colorScheme.primary,
                    style = LinkTheme.typography.caption,
                )
            }
        } else {
            null
        },
    )
}

/**
 * The sender's avatar; without one, the sender's initial is shown instead.
 */
@Composable
private fun MessageAvatar(sender: String, avatar: ImageBitmap?) {
    val shape = LinkTheme.shapes.pill
    if (avatar != null) {
        Image(
            bitmap = avatar,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(MessageAvatarSize).clip(shape),
        )
    } else {
        Box(
            modifier = Modifier
                .size(MessageAvatarSize)
                .background(MaterialTheme.colorScheme.primaryContainer, shape),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = sender.take(1).uppercase(),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.W700),
            )
        }
    }
}

private val MessageAvatarSize = 24.dp
