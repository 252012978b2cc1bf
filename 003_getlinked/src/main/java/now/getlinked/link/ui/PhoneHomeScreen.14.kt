package now.getlinked.link.ui

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.link.domain.UntilTime
import now.getlinked.link.ui.shutdown.ShutDownPlace
import now.getlinked.link.ui.shutdown.ShutDownUiState
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun PhoneHomeShutDownOnDevicePortraitPreview() {
    PhoneHomeShutDownOn(
        screen = PreviewScreen.DevicePortrait,
        shutDown = ShutDownUiState(
            paused = true,
            place = ShutDownPlace.Device,
        ),
    )
}

@Preview
@Composable
private fun PhoneHomeShutDownOnDevicePreview() {
    PhoneHomeShutDownOn(
        screen = PreviewScreen.Device,
        shutDown = ShutDownUiState(
            paused = true,
            place = ShutDownPlace.Device,
        ),
    )
}

@Preview
@Composable
private fun PhoneHomeShutDownUntilPreview() {
    // Sets pausedUntil instead of a place, covering the timed-pause state.
    PhoneHomeShutDownOn(
        screen = PreviewScreen.FoldCover,
        shutDown = ShutDownUiState(
            paused = true,
            pausedUntil = UntilTime(18, 30, false),
        ),
    )
}

@Preview
@Composable
private fun PhoneHomeShutDownConfirmPreview() {
    // pendingAction is set with the confirm scrim on top, showing the home while the action awaits
    // confirmation.
    PhoneHomeShutDownOn(
        screen = PreviewScreen.FoldCover,
        shutDown = ShutDownUiState(pendingAction = true),
        overlay = { ShutDownConfirmOnPhoneScrim(onCancel = {}, onConfirm = {}) },
    )
}

@Preview
@Composable
private fun PhoneHomeShutDownConfirmOnSmallPhonePreview() {
    PhoneHomeShutDownOn(
        screen = PreviewScreen.SmallPhone,
        shutDown = ShutDownUiState(pendingAction = true),
        overlay = { ShutDownConfirmOnPhoneScrim(onCancel = {}, onConfirm = {}) },
    )
}

@Preview
@Composable
private fun PhoneHomeShutDownResumePreview() {
    // The shut-down state goes only to the resume scrim. The home behind it keeps the default
    // state of PhoneHomeShutDownOn.
    PhoneHomeShutDownOn(
        screen = PreviewScreen.FoldCover,
        overlay = {
            ShutDownResumeOnPhoneScrim(
                shutDown = ShutDownUiState(
                    paused = true,
                    place = ShutDownPlace.Phone,
                ),
                onCancel = {},
                onResume = {},
            )
        },
    )
}

/**
 * Shared frame for the without-Mac previews. Callbacks are no-ops and Mac discovery is never in
 * flight, so each preview differs only in screen, devices, pending flag and account rows.
 */
@Composable
private fun PhoneHomeWithoutMacOn(
    screen: PreviewScreen,
    devices: List<AndroidDeviceUiState> = AndroidDeviceSamples.all,
    devicesPending: Boolean = false,
    accountDevices: List<AccountDeviceRow> = emptyList(),
) {
    PreviewOnScreen(screen = screen, showAppScaffold = false) {
        // maxWidth is measured from the preview screen and passed as width, so each PreviewScreen
        // drives the layout the way a real window size would.
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            PhoneHomeWithoutMac(
                width = maxWidth,
                accountDevices = accountDevices,
                macDiscoveryInFlight = false,
                devices = devices,
                devicesPending = devicesPending,
                onForgetMac = {},
                onPairAndroidDevice = {},
                onOpenAndroidDevice = {},
                onRenameAndroidDevice = { _, _ -> },
                onRemoveAndroidDevice = {},
                onScanMac = {},
            )
        }
    }
}

@Preview
@Composable
private fun PhoneHomeWithoutMacPreview() {
    PhoneHomeWithoutMacOn(PreviewScreen.FoldCover)
}

@Preview
@Composable
private fun PhoneHomeWithoutMacOnSmallPhonePreview() {
    PhoneHomeWithoutMacOn(PreviewScreen.SmallPhone)
}

@Preview
@Composable
private fun PhoneHomeWithoutMacOnFoldInnerPreview() {
    PhoneHomeWithoutMacOn(PreviewScreen.FoldInner)
}

@Preview
@Composable
private fun PhoneHomeWithoutMacOnPhoneLandscapePreview() {
    PhoneHomeWithoutMacOn(PreviewScreen.PhoneLandscape)
}

@Preview
@Composable
private fun PhoneHomeWithoutMacNoDevicesPreview() {
    // An empty list covers the no-devices state. The default list is AndroidDeviceSamples.all.
    PhoneHomeWithoutMacOn(PreviewScreen.FoldCover, devices = emptyList())
}

@Preview
@Composable
private fun PhoneHomeOnlySharedDeviceOnSmallPhonePreview() {
    // A single connected shared device is the only entry.
    PhoneHomeWithoutMacOn(
        screen = PreviewScreen.SmallPhone,
        devices = listOf(AndroidDeviceSamples.sharedDevice(connected = true)),
    )
}
