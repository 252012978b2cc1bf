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
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.cameras_subtitle
import now.getlinked.ui.resources.cameras_title
import org.jetbrains.compose.resources.stringResource

// On Mac the page draws its own header row; elsewhere it is hosted inside the device page.
@Composable
private fun camerasPageContent(
    onMac: Boolean,
    onClose: () -> Unit,
    spacing: LinkSpacing,
    state: CamerasUiState,
    onEvent: (CamerasEvent) -> Unit,
    video: VideoSingleSlot,
    apkNote: ApkNoteWidget,
    watch: WatchUiState,
) {
    if (onMac) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(spacing.s4),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(spacing.s2),
            ) {
                // weight(1f) gives this column all the width left in the row, which pushes
                // SettingsButton to the end edge.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(LinkSpacing.s0_5),
                ) {
                    Text(stringResource(Res.string.cameras_title), style = MaterialTheme.typography.headlineSmall)
                    Text(
                        stringResource(Res.string.cameras_subtitle),
                        color = LinkTheme.colors.text2,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
                SettingsButton(onEvent)
            }
            // On Mac the body runs with applyFilterToCapture off; the hosted branch passes true,
            // so the two paths differ in this flag as well as in the header.
            CamerasBody(state, onEvent, video, onMac, apkNote, applyFilterToCapture = false)
        }
    } else {
        // Here DevicePage supplies the title and back action through onClose; the Mac header has
        // no back control.
        DevicePage(
            title = stringResource(Res.string.cameras_title),
            onBack = onClose,
        ) { paddingValues ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(paddingValues),
                verticalArrangement = Arrangement.spacedBy(spacing.s4),
            ) {
                // Padding comes from the paddingValues DevicePage passes in, so the body sits
                // inside its frame.
                CamerasBody(state, onEvent, video, onMac, apkNote, applyFilterToCapture = true)
            }
        }
    }
}
