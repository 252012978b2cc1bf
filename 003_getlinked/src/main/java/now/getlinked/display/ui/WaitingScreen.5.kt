package now.getlinked.display.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.devicesharing.ui.TvGuestUsing
import now.getlinked.link.ui.LinkStatus
import now.getlinked.link.ui.ThisDevicePaused
import now.getlinked.link.ui.shutdown.ShutDownEvent
import now.getlinked.offline.ui.OfflineEvent
import now.getlinked.store.ui.KeptDeviceRow
import now.getlinked.store.ui.PausedDeviceNote
import org.jetbrains.compose.ui.tooling.preview.Preview

private fun noOpFirstString(@Suppress("UNUSED_PARAMETER") it: String) = Unit
private fun noOpSecondString(@Suppress("UNUSED_PARAMETER") it: String) = Unit
private fun noOpOfflineEvent(@Suppress("UNUSED_PARAMETER") it: OfflineEvent) = Unit
private fun noOpShutDownEvent(@Suppress("UNUSED_PARAMETER") it: ShutDownEvent) = Unit

@Composable
// Content of the tonal card shown while this device is paused.
private fun pausedDeviceCardContent(spacing: LinkSpacing, paused: ThisDevicePaused, onChoose: () -> Unit, tonalCard: ColumnScope) {
    Column(verticalArrangement = Arrangement.spacedBy(spacing.s3), horizontalAlignment = Alignment.Start) {
        PausedDeviceNote()
        // Passes nextOn and tv straight from the paused state. onChoose is the only action this
        // card exposes, and the row receives it.
        KeptDeviceRow(false, paused.nextOn, onChoose, tv = paused.tv)
    }
}

@Composable
// The waiting card, dimmed while off.
private fun waitingCardContent(state: WaitingUiState, off: Boolean, onExtend: () -> Unit, onClose: () -> Unit, onConnect: () -> Unit, onControlMac: () -> Unit, onForgetPin: () -> Unit, onConnectMac: (String) -> Unit, onExtendMac: (String) -> Unit, onControlOtherMac: (String) -> Unit, onDisconnect: () -> Unit, onDisconnectMac: (String) -> Unit, onTerminalMac: () -> Unit, onTerminalOtherMac: (String) -> Unit, tv: Boolean) {
    // Alpha only changes how the card is drawn. Every callback stays wired while off, so the
    // dimmed card still responds to input.
    WaitingCard(
        state = state,
        modifier = if (off) Modifier.alpha(0.45f) else Modifier,
        onConnect = onConnect,
        onControlMac = onControlMac,
        onForgetPin = onForgetPin,
        onConnectMac = onConnectMac,
        onExtendMac = onExtendMac,
        onControlOtherMac = onControlOtherMac,
        onDisconnect = onDisconnect,
        onDisconnectMac = onDisconnectMac,
        onTerminalMac = onTerminalMac,
        onTerminalOtherMac = onTerminalOtherMac,
        onExtend = onExtend,
        onClose = onClose,
        tv = tv,
    )
}

/**
 * Only the status is set here, so every other WaitingUiState field keeps its default.
 */
@Preview
@Composable
private fun WaitingConnectingPreview() = WaitingPreview(WaitingUiState(status = LinkStatus.Looking("Robin's MacBook Air", true)))

@Preview
@Composable
private fun WaitingNotLinkedPreview() = WaitingPreview(WaitingUiState(status = LinkStatus.NotLinked))

@Composable
// Renders the waiting preview inside the given preview screen frame.
private fun WaitingOn(screen: PreviewScreen) = PreviewOnScreen(screen) { WaitingPreview(waitingPreviewState()) }

/**
 * Each of these previews frames the same waitingPreviewState() on a different preview screen, so
 * any difference between them comes only from the screen.
 */
@Preview
@Composable
private fun WaitingOnDevicePortraitPreview() = WaitingOn(PreviewScreen.DevicePortrait)

@Preview
@Composable
private fun WaitingOnDevicePreview() = WaitingOn(PreviewScreen.Device)

@Preview
@Composable
private fun WaitingOnTvPreview() = WaitingOn(PreviewScreen.Tv)

@Preview
@Composable
// TV home while a guest is using it.
private fun TvHomeGuestUsingPreview() = WaitingPreview(
    WaitingUiState(
        status = LinkStatus.Connected("Casey's MacBook Pro"),
        guestUsing = TvGuestUsing("Robin's Pixel 8", "Robin Lee", "Casey"),
    ),
    false,
    LinkSizes.tvScreen,
)
