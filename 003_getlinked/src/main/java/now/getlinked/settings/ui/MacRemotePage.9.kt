package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.ChipStyle
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.remote.ui.countdown
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.remote_pin_allow
import now.getlinked.ui.resources.remote_pin_forget
import now.getlinked.ui.resources.remote_pin_minutes
import now.getlinked.ui.resources.remote_pin_status_asks
import now.getlinked.ui.resources.remote_pin_status_locked
import now.getlinked.ui.resources.remote_pin_status_remembered
import org.jetbrains.compose.resources.stringResource

@Composable
private fun pinDeviceRowContent(
    device: RemotePinDevice,
    onEvent: (MacSettingsEvent) -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
    ) {
        // The when is exhaustive over the status, so a new status needs its own branch here. Only
        // Locked and Remembered offer an action; Asks shows a chip alone.
        when (val status = device.status) {
            is RemotePinStatus.Locked -> {
                // status.seconds goes through countdown before it fills the locked-status string.
                Chip(
                    text =
                        stringResource(
                            Res.string.remote_pin_status_locked,
                            countdown(status.seconds),
                        ),
                    style = ChipStyle.Danger,
                )
                // Keyed on onEvent and device, so the click lambda survives recomposition and is
                // rebuilt only when the handler or device changes, never sending a stale id.
                val onAllow = remember(onEvent, device) { { onEvent(MacSettingsEvent.AllowPin(device.id)) } }
                PillButton(
                    text = stringResource(Res.string.remote_pin_allow),
                    onClick = onAllow,
                    style = PillStyle.Tonal,
                )
            }
            is RemotePinStatus.Remembered -> {
                // The minutes text is resolved first and then inserted into the remembered-status
                // string.
                Chip(
                    text =
                        stringResource(
                            Res.string.remote_pin_status_remembered,
                            stringResource(Res.string.remote_pin_minutes, status.minutes),
                        ),
                    style = ChipStyle.Success,
                )
                val onForget = remember(onEvent, device) { { onEvent(MacSettingsEvent.ForgetPin(device.id)) } }
                PillButton(
                    text = stringResource(Res.string.remote_pin_forget),
                    onClick = onForget,
                    style = PillStyle.Tonal,
                )
            }
            RemotePinStatus.Asks -> {
                Chip(text = stringResource(Res.string.remote_pin_status_asks))
            }
        }
    }
}

@Composable
private fun RemotePagePreviewContent(
    page: RemoteScreenPage,
    startStep: Int,
) {
    Wallpaper(modifier = Modifier.padding(LinkTheme.spacing.s6)) {
        // onEvent is a no-op, so buttons in the preview do nothing.
        RemoteSection(page = page, onEvent = {}, startStep = startStep)
    }
}
