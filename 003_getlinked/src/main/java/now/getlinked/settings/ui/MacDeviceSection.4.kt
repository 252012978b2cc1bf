package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.DestructiveButton
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.devicesharing.application.SharedDeviceEvent
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.device_rename
import now.getlinked.ui.resources.sharing_mac_leave
import org.jetbrains.compose.resources.stringResource

// Footer row with the device key area and either a leave action (shared guest) or a rename action.
@Composable
private fun DeviceFooter(
    page: DevicePage,
    renaming: DeviceRename?,
    onEvent: (MacSettingsEvent) -> Unit,
    guest: SharedDeviceState? = null,
    onGuest: (SharedDeviceEvent) -> Unit = {},
) {
    val device = page.device
    Row(
        horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Keyed on the fingerprint, so a different key starts hidden again instead of keeping the
        // previous device's revealed state.
        val keyShown = remember(page.fingerprint) { mutableStateOf(false) }
        // Weight 1 gives the key area the width left after the button and lets its items wrap.
        FlowRow(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2),
            verticalArrangement = Arrangement.Center,
            itemVerticalAlignment = Alignment.CenterVertically,
        ) { footerFlowContent(page, keyShown, this) }

        // A non-null guest state means a shared guest; the leave action then replaces rename, so
        // guests never get a rename button.
        if (guest != null) {
            DestructiveButton(stringResource(Res.string.sharing_mac_leave)) { onGuest(SharedDeviceEvent.Leave) }
        } else {
            // Disabled while any rename is in progress, so a second rename cannot start before the
            // current one ends.
            PillButton(
                text = stringResource(Res.string.device_rename),
                onClick = { onEvent(MacSettingsEvent.RenameDevice(device.id)) },
                style = PillStyle.Ghost,
                enabled = renaming == null,
            )
        }
    }
}

// Short fingerprint: first 8 characters, upper-cased, in groups of four.
fun shortKey(fingerprint: String): String =
    fingerprint.take(8).uppercase().chunked(4).joinToString(" ")

// Features shown as inline tokens.
val InlineFeatures = setOf(
    DeviceFeature.RemoteCircuits,
    DeviceFeature.CalibratedSensors,
    DeviceFeature.HubInsights,
)
