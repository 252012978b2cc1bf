package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * This list is empty, so each Reach preview passes the same devices as the NoDevices preview for
 * the same screen. Any difference between the two comes only from the screen argument.
 */
private val reachPeers = emptyList<AndroidDeviceUiState>()

@Preview
@Composable
private fun PhoneHomeSharedPhoneAndTvPreview() {
    PhoneHomeWithoutMacOn(
        screen = PreviewScreen.SmallPhone,
        devices =
            listOf(
                AndroidDeviceSamples.sharedPhone(
                    keyboardVisible = true,
                ),
                AndroidDeviceSamples.sharedDevice(),
            ),
    )
}

/**
 * This is the only preview with a single device, so it covers the one-row case on the narrow fold
 * cover screen.
 */
@Preview
@Composable
private fun PhoneHomeOnlySharedDeviceOnFoldCoverPreview() {
    PhoneHomeWithoutMacOn(
        screen = PreviewScreen.FoldCover,
        devices =
            listOf(
                AndroidDeviceSamples.sharedDevice(
                    mouseVisible = true,
                ),
            ),
    )
}

@Preview
@Composable
private fun PhoneHomeReachOnSmallPhonePreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.SmallPhone, devices = reachPeers)
}

@Preview
@Composable
private fun PhoneHomeReachOnFoldCoverPreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.FoldCover, devices = reachPeers)
}

@Preview
@Composable
private fun PhoneHomeReachOnFoldInnerPreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.FoldInner, devices = reachPeers)
}

@Preview
@Composable
private fun PhoneHomeReachOnPhoneLandscapePreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.PhoneLandscape, devices = reachPeers)
}

@Preview
@Composable
private fun PhoneHomeReachOnDevicePortraitPreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.DevicePortrait, devices = reachPeers)
}

@Preview
@Composable
private fun PhoneHomeReachOnDevicePreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.Device, devices = reachPeers)
}

/**
 * The content lambda is empty, so these previews show only what PreviewOnScreen draws for the
 * given screen.
 */
@Composable
private fun RowStatusOn(screen: PreviewScreen) {
    PreviewOnScreen(
        screen = screen,
    ) { }
}

@Preview
@Composable
private fun PhoneHomeRowStatusOnSmallPhonePreview() {
    RowStatusOn(PreviewScreen.SmallPhone)
}

@Preview
@Composable
private fun PhoneHomeRowStatusOnFoldCoverPreview() {
    RowStatusOn(PreviewScreen.FoldCover)
}

@Preview
@Composable
private fun PhoneHomeNoDevicesOnSmallPhonePreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.SmallPhone, devices = emptyList())
}

@Preview
@Composable
private fun PhoneHomeNoDevicesOnPhoneLandscapePreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.PhoneLandscape, devices = emptyList())
}

@Preview
@Composable
private fun PhoneHomeNoDevicesOnDevicePreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.Device, devices = emptyList())
}

@Preview
@Composable
private fun PhoneHomeNoDevicesOnDevicePortraitPreview() {
    PhoneHomeWithoutMacOn(screen = PreviewScreen.DevicePortrait, devices = emptyList())
}
