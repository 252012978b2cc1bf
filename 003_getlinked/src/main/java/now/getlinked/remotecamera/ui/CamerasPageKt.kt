package now.getlinked.remotecamera.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.BackButton
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.cameras_this_device
import now.getlinked.ui.resources.cameras_this_mac
import org.jetbrains.compose.resources.stringResource

/**
 * By default apkNote shows the URL as plain text. Callers may pass null instead.
 */
@Composable
fun CamerasPage(
    state: CamerasUiState,
    watch: WatchUiState,
    onEvent: (CamerasEvent) -> Unit,
    onWatchEvent: (WatchEvent) -> Unit,
    video: @Composable (frameBase64: String, modifier: Modifier) -> Unit,
    modifier: Modifier = Modifier,
    onMac: Boolean = false,
    onClose: (() -> Unit)? = null,
    apkNote: (@Composable (url: String, modifier: Modifier) -> Unit)? = { url, m ->
        Text(text = url, modifier = m)
    },
) {
    val talk = LinkTheme.spacing
    val pin = state.pin
    // A full id that matches no tile yields null, so the page falls through to settings or the
    // talk grid instead of opening an empty full pane.
    val fullTile = state.full?.let { id -> state.tiles.firstOrNull { it.id == id } }
    val camMode = state.cameraMode
    // Panes are checked in a fixed priority: camera mode, then PIN, then one full tile, then
    // settings, then the talk grid. Reordering these branches changes which screen wins when
    // several states are set together.
    if (camMode != null) {
        CameraModeScreen(state = camMode, onBack = { onEvent(CamerasEvent.CameraMode(open = false)) }, modifier = modifier)
    } else if (pin != null) {
        CameraPinPane(pin = pin, onEvent = onEvent, modifier = modifier)
    } else if (fullTile != null) {
        CameraFullPane(tile = fullTile, onEvent = onEvent, video = video, modifier = modifier, talk = state.talk)
    } else if (state.settings) {
        if (onMac) {
            Column(modifier = modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(talk.s3),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(talk.s2),
                ) {
                    BackButton(onBack = { onEvent(CamerasEvent.Settings(open = false)) })
                    Text(text = stringResource(Res.string.cameras_this_mac), style = MaterialTheme.typography.titleLarge)
                }
                // weight(1f) lets the watch section take all height left under the header row.
                WatchSection(watch, onWatchEvent, Modifier.weight(1f).fillMaxWidth())
            }
        } else {
            DevicePage(title = stringResource(Res.string.cameras_this_device), onBack = {
                onEvent(CamerasEvent.Settings(open = false))
            }, modifier = modifier) { inner -> camerasPageWatchContent(watch, onWatchEvent, inner) }
        }
    } else {
        TalkOnSpace(state = state, onEvent = onEvent, modifier = modifier) { camerasPageTalkContent(onMac, onClose, talk, state, onEvent, video, apkNote, watch) }
    }
}
