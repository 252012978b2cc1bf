package now.getlinked.remotecamera.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.cameras_asleep
import now.getlinked.ui.resources.cameras_blocked_both
import now.getlinked.ui.resources.cameras_blocked_camera
import now.getlinked.ui.resources.cameras_blocked_mic
import now.getlinked.ui.resources.cameras_blocked_permission
import now.getlinked.ui.resources.cameras_busy
import now.getlinked.ui.resources.cameras_closed
import now.getlinked.ui.resources.cameras_dismiss
import now.getlinked.ui.resources.cameras_ended_internet
import now.getlinked.ui.resources.cameras_ended_not_shown
import now.getlinked.ui.resources.cameras_ended_off
import now.getlinked.ui.resources.cameras_ended_time
import now.getlinked.ui.resources.cameras_full_window
import now.getlinked.ui.resources.cameras_leave_full
import now.getlinked.ui.resources.cameras_listen
import now.getlinked.ui.resources.cameras_listening
import now.getlinked.ui.resources.cameras_live
import now.getlinked.ui.resources.cameras_look_listen
import now.getlinked.ui.resources.cameras_not_included
import now.getlinked.ui.resources.cameras_offline
import now.getlinked.ui.resources.cameras_opening
import now.getlinked.ui.resources.cameras_photo
import now.getlinked.ui.resources.cameras_stop
import now.getlinked.ui.resources.cameras_update
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** The status line of a tile in [phase]. */
private fun CameraPhase.label(): StringResource? = when (this) {
    is CameraPhase.Idle, CameraPhase.NeedsApk -> null
    CameraPhase.Opening -> Res.string.cameras_opening
    is CameraPhase.Live -> Res.string.cameras_live
    is CameraPhase.Listening -> Res.string.cameras_listening
    is CameraPhase.Blocked -> when (reason) {
        CameraBlock.Camera -> Res.string.cameras_blocked_camera
        CameraBlock.Microphone -> Res.string.cameras_blocked_mic
        CameraBlock.Both -> Res.string.cameras_blocked_both
        CameraBlock.Permission -> Res.string.cameras_blocked_permission
        CameraBlock.Busy -> Res.string.cameras_busy
    }
    CameraPhase.Closed -> Res.string.cameras_closed
    CameraPhase.Asleep -> Res.string.cameras_asleep
    CameraPhase.Offline -> Res.string.cameras_offline
    CameraPhase.NeedsUpdate -> Res.string.cameras_update
    is CameraPhase.Ended -> when (reason) {
        "time" -> Res.string.cameras_ended_time
        "internet-off" -> Res.string.cameras_ended_internet
        "not-shown" -> Res.string.cameras_ended_not_shown
        "not-included" -> Res.string.cameras_not_included
        else -> Res.string.cameras_ended_off
    }
}

/** One camera in the grid: its card, and the APK note while the device still needs it. */
@Composable
fun CameraTileItem(
    tile: CameraTile,
    onEvent: (CamerasEvent) -> Unit,
    video: @Composable (String, Modifier) -> Unit,
    apkNote: (@Composable (String, Modifier) -> Unit)?,
) {
    if (tile.phase == CameraPhase.NeedsApk && apkNote != null) apkNote(tile.name, Modifier.fillMaxWidth())
    else CameraTileCard(tile, onEvent, video)
}

/** A camera's card: video while live, its name, status and the actions its phase offers. */
@Composable
fun CameraTileCard(
    tile: CameraTile,
    onEvent: (CamerasEvent) -> Unit,
    video: @Composable (String, Modifier) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    Surface(modifier.fillMaxWidth().testTag("e2e:cameras.tile.${tile.id}"), shape = LinkTheme.shapes.card, color = LinkTheme.colors.surfaceHigh) {
        Column {
            if (tile.phase is CameraPhase.Live) {
                video(tile.id, Modifier.fillMaxWidth().aspectRatio(16f / 9f).clip(LinkTheme.shapes.card))
            }
            Column(Modifier.padding(spacing.s4), verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
                Text(tile.name, style = MaterialTheme.typography.titleMedium)
                tile.phase.label()?.let { Text(stringResource(it), style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2) }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(spacing.s2), verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
                    CameraTileActions(tile, onEvent)
                }
            }
        }
    }
}

@Composable
private fun CameraTileActions(tile: CameraTile, onEvent: (CamerasEvent) -> Unit) {
    when (val phase = tile.phase) {
        is CameraPhase.Idle -> {
            if (phase.canLook) PillButton(stringResource(Res.string.cameras_look_listen), { onEvent(CamerasEvent.Look(tile.id)) }, style = PillStyle.Primary)
            if (phase.canListen) PillButton(stringResource(Res.string.cameras_listen), { onEvent(CamerasEvent.Listen(tile.id)) }, style = PillStyle.Tonal)
        }
        is CameraPhase.Live -> {
            PillButton(stringResource(Res.string.cameras_photo), { onEvent(CamerasEvent.Photo(tile.id)) }, style = PillStyle.Tonal)
            PillButton(stringResource(Res.string.cameras_full_window), { onEvent(CamerasEvent.Full(tile.id)) }, style = PillStyle.Tonal)
            PillButton(stringResource(Res.string.cameras_stop), { onEvent(CamerasEvent.Stop(tile.id)) }, style = PillStyle.Destructive)
        }
        is CameraPhase.Listening, CameraPhase.Opening ->
            PillButton(stringResource(Res.string.cameras_stop), { onEvent(CamerasEvent.Stop(tile.id)) }, style = PillStyle.Destructive)
        is CameraPhase.Ended ->
            PillButton(stringResource(Res.string.cameras_dismiss), { onEvent(CamerasEvent.Dismiss(tile.id)) }, style = PillStyle.Tonal)
        else -> Unit
    }
}

/** One camera filling the page, with a way back to the grid and the talk bar below. */
@Composable
fun CameraFullPane(
    tile: CameraTile,
    onEvent: (CamerasEvent) -> Unit,
    video: @Composable (String, Modifier) -> Unit,
    modifier: Modifier = Modifier,
    talk: TalkBar? = null,
) {
    val spacing = LinkTheme.spacing
    Column(modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(spacing.s3), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(spacing.s2)) {
            Text(tile.name, style = MaterialTheme.typography.titleLarge, modifier = Modifier.weight(1f))
            PillButton(stringResource(Res.string.cameras_leave_full), { onEvent(CamerasEvent.Full(null)) }, style = PillStyle.Tonal)
        }
        Box(Modifier.weight(1f).fillMaxWidth()) { video(tile.id, Modifier.fillMaxSize()) }
        talk?.let { TalkPanel(it, onEvent) }
    }
}
