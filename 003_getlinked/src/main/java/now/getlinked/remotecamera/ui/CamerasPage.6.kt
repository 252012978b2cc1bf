package now.getlinked.remotecamera.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun CameraFullOnPhoneLandscapePreview() {
    CamerasOn(
        screen = PreviewScreen.PhoneLandscape,
        state =
            CamerasUiState(
                cameras = sampleDeviceTiles,
                selectedCameraId = "pixel"
            )
    )
}

/**
 * Both phone previews share this, so only the screen differs.
 */
@Composable
private fun CamerasPhoneOn(screen: PreviewScreen) {
    // Shows only the unsupported watch state; events are dropped and no insets are applied.
    PreviewOnScreen(screen) { CamerasPageContent(WatchUiState.Unsupported, { _ -> }, PaddingValues()) }
}

@Preview
@Composable
private fun CamerasPhoneOnSmallPhonePreview() {
    CamerasPhoneOn(PreviewScreen.SmallPhone)
}

@Preview
@Composable
private fun CamerasPhoneOnPhoneLandscapePreview() {
    CamerasPhoneOn(PreviewScreen.PhoneLandscape)
}

// MARK: - Content

@Composable
private fun CamerasPageContent(
    watch: WatchUiState,
    onWatchEvent: (WatchEvent) -> Unit,
    padding: PaddingValues
) {
    // Padding follows fillMaxSize, so the section fills the whole area and its content sits inside
    // the caller's insets.
    WatchSection(watch, onWatchEvent, Modifier.fillMaxSize().padding(padding))
}
