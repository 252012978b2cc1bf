package now.getlinked.remotecamera.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.resources.ic_mic_off
import now.getlinked.designsystem.resources.ic_microphone
import now.getlinked.remote.ui.RemoteScreenEvent
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.cameras_talk_not_allowed
import now.getlinked.ui.resources.cameras_talk_space
import now.getlinked.ui.resources.cameras_talk_to
import now.getlinked.ui.resources.cameras_talking
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** The talk bar row content: microphone icon, status label and the space-key hint. */
@Composable
private fun TalkPanelRow(spacing: LinkSpacing, talk: TalkBar) {
    Row(
        modifier = Modifier.padding(horizontal = spacing.s4, vertical = spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(spacing.s2, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No content description, since the label next to the icon already states the talk state.
        Icon(
            painter =
                painterResource(
                    if (talk.allowed) Res.drawable.ic_microphone else Res.drawable.ic_mic_off,
                ),
            contentDescription = null,
            modifier = Modifier.size(LinkSpacing.s4_5),
        )
        val label: String =
            when {
                // Order matters: the not-allowed check comes first, so a device that may not be
                // talked to never shows the talking label even if talking is set.
                !talk.allowed -> stringResource(Res.string.cameras_talk_not_allowed, talk.device)
                talk.talking -> stringResource(Res.string.cameras_talking)
                else -> stringResource(Res.string.cameras_talk_to, talk.device)
            }
        Text(
            text = label,
            style = MaterialTheme.typography.labelLarge,
            fontWeight = FontWeight.SemiBold,
        )
        // The space-key hint shows only while talking is allowed and not yet in progress, and only
        // when the talk bar asks for it.
        if (talk.space && talk.allowed && !talk.talking) {
            Text(text = stringResource(Res.string.cameras_talk_space), style = MaterialTheme.typography.labelMedium)
        }
    }
}

/** Maps pin pad events onto the cameras event vocabulary. */
private fun CameraPinPaneEvent(
    onEvent: (CamerasEvent) -> Unit,
    event: RemoteScreenEvent,
) {
    when (event) {
        is RemoteScreenEvent.PinDigit -> onEvent(CamerasEvent.PinDigit(event.digit))
        RemoteScreenEvent.PinDelete -> onEvent(CamerasEvent.PinDelete)
        RemoteScreenEvent.PinUnlock -> onEvent(CamerasEvent.PinUnlock)
        is RemoteScreenEvent.PinRememberChanged -> onEvent(CamerasEvent.PinRemember(event.remember))
        // Stop from the pin pad closes the pin pane rather than passing on as a stop, and any
        // other remote event is dropped.
        RemoteScreenEvent.Stop -> onEvent(CamerasEvent.PinClose)
        else -> Unit
    }
}
