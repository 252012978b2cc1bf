package now.getlinked.remotecamera.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.Feature
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.FeatureBadge
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.ic_camera
import now.getlinked.designsystem.resources.ic_settings
import now.getlinked.remotecamera.domain.WatchAccess
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.cameras_subtitle
import now.getlinked.ui.resources.cameras_this_device
import now.getlinked.ui.resources.camera_mode_use
import now.getlinked.ui.resources.camera_mode_use_mac
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.designsystem.resources.Res as DesignRes

// Scaffold content of the cameras page: subtitle row above the cameras body.
@Composable
private fun CamerasPageContent(
    spacing: LinkSpacing,
    state: CamerasUiState,
    onEvent: (CamerasEvent) -> Unit,
    video: @Composable (String, Modifier) -> Unit,
    onMac: Boolean,
    apkNote: @Composable (Modifier, Boolean) -> Unit,
    watch: WatchUiState,
    padding: PaddingValues,
) {
    // The scaffold's padding is applied inside the full-size column, so the subtitle and body
    // start clear of the space the scaffold reserves.
    Column(
        Modifier.fillMaxSize().padding(padding),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // The row has no top padding because the column's scaffold padding already offsets it.
        Row(
            Modifier.padding(start = spacing.s4, end = spacing.s4, bottom = spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        ) {
            FeatureBadge(Feature.Cameras, size = LinkSizes.featureBadgeSmall)
            Text(
                stringResource(Res.string.cameras_subtitle),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        }

        // The last argument is true only when the state is not viewer-only and watch access is
        // exactly WatchAccess.Nobody; any other access value makes it false.
        CamerasBody(
            state,
            onEvent,
            video,
            onMac,
            apkNote,
            !state.viewerOnly && watch.access == WatchAccess.Nobody,
        )
    }
}

/**
 * Declared on FlowRowScope, so it can only be called inside a FlowRow. It emits one pill on macOS
 * and two elsewhere, and the row wraps them as needed.
 */
@Composable
private fun FlowRowScope.CameraModeButtons(
    onMac: Boolean,
    onEvent: (CamerasEvent) -> Unit,
) {
    // Camera-mode is labelled for the host OS; the "This device" (Settings) button is hidden on macOS.
    PillButton(
        stringResource(if (onMac) Res.string.camera_mode_use_mac else Res.string.camera_mode_use),
        onClick = { onEvent(CamerasEvent.CameraMode(true)) },
        leading = painterResource(DesignRes.drawable.ic_camera),
        style = PillStyle.Tonal,
        modifier = Modifier.testTag("e2e:cameras.cameraMode"),
    )
    // Both buttons only ever send true in their events.
    if (!onMac) {
        PillButton(
            stringResource(Res.string.cameras_this_device),
            onClick = { onEvent(CamerasEvent.Settings(true)) },
            leading = painterResource(DesignRes.drawable.ic_settings),
            style = PillStyle.Tonal,
            modifier = Modifier.testTag("e2e:cameras.settings"),
        )
    }
}
