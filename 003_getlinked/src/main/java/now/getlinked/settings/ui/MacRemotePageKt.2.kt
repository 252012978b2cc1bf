package now.getlinked.settings.ui

import androidx.compose.runtime.Composable
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_pin_forget_all
import now.getlinked.ui.resources.remote_pin_no_devices
import org.jetbrains.compose.resources.stringResource

// Composable content of the remote PIN section and of the forget-all row.
@Composable
private fun RemoteSectionContent(
    page: RemoteScreenPage,
    onEvent: (MacSettingsEvent) -> Unit,
) {
    // An empty list shows this placeholder row and no device rows.
    if (page.devices.isEmpty()) {
        ListRow(
            title = stringResource(Res.string.remote_pin_no_devices),
        )
    }
    // Dividers go between device rows only, so three devices get two dividers.
    page.devices.forEachIndexed { index, device ->
        if (index > 0) RowDivider()
        PinDeviceRow(device, onEvent)
    }
    // Only devices whose status is Remembered count, so three devices with two remembered give 2
    // and the forget-all row still shows.
    val rememberedCount = page.devices.count { it.status is RemotePinStatus.Remembered }
    // Offer a single forget-all action only when more than one device is remembered.
    if (rememberedCount > 1) {
        RowDivider()
        ForgetAllRow(rememberedCount, onForget = { onEvent(MacSettingsEvent.ForgetAllPins) })
    }
}

@Composable
private fun ForgetAllRowContent(
    onForget: () -> Unit,
) {
    PillButton(
        stringResource(Res.string.remote_pin_forget_all),
        onForget,
        style = PillStyle.Tonal,
    )
}
