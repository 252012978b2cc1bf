package now.getlinked.remotecamera.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Both sample lists are empty, so every preview here renders with no camera tiles, and no tile
 * carries the "pixel" id that the states below refer to.
 */
private val sampleTiles = emptyList<CameraTile>()
private val sampleDeviceTiles = emptyList<CameraTile>()

@Preview(widthDp = 900, heightDp = 600) @Composable private fun CameraFullPanePreview() = CamerasPreview(
    CamerasUiState(sampleTiles, TalkBar("pixel", "Pixel 9 Pro", true, false, true), fullScreenCamera = "pixel"),
    dark = false, density = LinkDensity.Pointer, onMac = true,
)

/**
 * This has the same full-screen camera as the pointer preview above, but with different TalkBar
 * flags, a dark theme, Touch density and a phone-width frame.
 */
@Preview(widthDp = 412, heightDp = 900) @Composable
private fun CameraFullPaneTalkingPreview() = CamerasPreview(
    CamerasUiState(sampleTiles, TalkBar("pixel", "Pixel 9 Pro", true, true, false), fullScreenCamera = "pixel"),
    dark = true, density = LinkDensity.Touch, onMac = false,
)

@Preview(widthDp = 980, heightDp = 720) @Composable
private fun CamerasPagePhotoSavedPreview() = CamerasPreview(
    CamerasUiState(sampleTiles, photoSaved = true),
    dark = false, density = LinkDensity.Pointer, onMac = true,
)

@Preview(widthDp = 412, heightDp = 860) @Composable
private fun CameraPinPanePreview() = CamerasPreview(
    CamerasUiState(
        sampleTiles,
        camPin = CameraPin("pixel", "Pixel 9 Pro", serverMuted = false, zoom = 3),
    ),
    dark = false, density = LinkDensity.Touch, onMac = false,
)

// Previews of the cameras page on the shared preview screens, plus the settings variant.
@Composable private fun CamerasOn(
    screen: PreviewScreen,
    state: CamerasUiState = CamerasUiState(sampleDeviceTiles, TalkBar("pixel", "Alex's Pixel 9", true, false, false)),
) {
    // `this` is the receiver of the PreviewOnScreen lambda, passed on to camerasOnContent.
    PreviewOnScreen(screen, false) { camerasOnContent(state, this) }
}
@Preview @Composable private fun CamerasOnSmallPhonePreview() = CamerasOn(PreviewScreen.SmallPhone)
@Preview @Composable private fun CamerasOnFoldCoverPreview() = CamerasOn(PreviewScreen.FoldCover)
@Preview @Composable private fun CamerasOnFoldInnerPreview() = CamerasOn(PreviewScreen.FoldInner)
@Preview @Composable private fun CamerasOnPhoneLandscapePreview() = CamerasOn(PreviewScreen.PhoneLandscape)
@Preview @Composable private fun CamerasOnDevicePortraitPreview() = CamerasOn(PreviewScreen.DevicePortrait)
@Preview @Composable private fun CamerasOnDevicePreview() = CamerasOn(PreviewScreen.Device)
/**
 * These settings states pass no TalkBar, unlike the default state of CamerasOn.
 */
@Preview @Composable private fun CamerasSettingsOnSmallPhonePreview() =
    CamerasOn(PreviewScreen.SmallPhone, CamerasUiState(sampleDeviceTiles, settingsOpen = true))
@Preview @Composable private fun CamerasSettingsOnPhoneLandscapePreview() =
    CamerasOn(PreviewScreen.PhoneLandscape, CamerasUiState(sampleDeviceTiles, settingsOpen = true))
@Preview @Composable private fun CameraFullOnSmallPhonePreview() =
    CamerasOn(PreviewScreen.SmallPhone, CamerasUiState(sampleDeviceTiles, fullScreenCamera = "pixel"))
