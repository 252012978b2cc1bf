package now.getlinked.remotecamera.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.remotecamera.domain.WatchAccess

// Preview stand-in for the camera video player.
private val SampleCameraVideo: @Composable (String, Modifier) -> Unit = { _, modifier -> Box(modifier) }

// Preview stand-in for the APK note.
private val SampleApkNote: @Composable (String, Modifier) -> Unit = { _, modifier -> Box(modifier) }

// Renders the cameras page on the window background with a watch of the given access;
// off Mac a no-op decline handler is supplied.
@Composable
private fun CamerasPreview(
    state: CamerasUiState = CamerasUiState(),
    dark: Boolean = false,
    density: LinkDensity = LinkDensity.Compact,
    onMac: Boolean = true,
    access: WatchAccess = WatchAccess.Granted,
) = SamplePreview(dark = dark, density = density) {
    // The box fills the preview and paints the window colour, so the page is seen on the app's
    // background, and a page shorter than the frame sits at the top-left.
    Box(
        modifier = Modifier.fillMaxSize().background(LinkTheme.colors.window),
        contentAlignment = Alignment.TopStart,
    ) {
        // Every callback is a no-op, so the preview never changes state; only the access level of
        // the watch state varies.
        CamerasPage(
            state = state,
            previewWatchState = WatchUiState(access = access),
            onEvent = { },
            onWatchEvent = { },
            cameraVideo = SampleCameraVideo,
            onMac = onMac,
            onDecline = if (onMac) null else ({ }),
            sampleApkNote = SampleApkNote,
        )
    }
}

// The cameras page with the sample watch, framed on a preview screen.
@Composable
private fun CamerasOn(state: CamerasUiState) = PreviewOnScreen {
    // onMac is omitted here, so CamerasPage's own default applies, and a decline handler is always
    // passed.
    CamerasPage(
        state = state,
        previewWatchState = SampleWatch,
        onEvent = { },
        onWatchEvent = { },
        cameraVideo = SampleCameraVideo,
        onDecline = { },
        sampleApkNote = SampleApkNote,
    )
}
