package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountUiState
import now.getlinked.account.ui.RefreshButton
import now.getlinked.account.ui.signedIn
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.EmptyState
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.devicesharing.ui.MacDeviceSharing
import now.getlinked.devicesharing.ui.MacDeviceSharingEvent
import now.getlinked.devicesharing.ui.ProvideInviteMoves
import now.getlinked.store.ui.ChooseDevicesCard
import now.getlinked.store.ui.ChooseDevicesEvent
import now.getlinked.store.ui.LinkedPausedNote
import now.getlinked.store.ui.YourDevicesCard
import now.getlinked.tvview.ui.MacTvViews
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.devices_none
import now.getlinked.ui.resources.devices_none_body
import now.getlinked.ui.resources.devices_subtitle
import now.getlinked.ui.resources.mac_settings_devices
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

private val LocalEditingAccountDevice = compositionLocalOf<String?> { null }

/**
 * Lays out the devices screen: a header row, an optional paused note, the chooser or own-devices
 * card, then the device list beside a detail pane.
 */
@Composable
fun DevicesSection(
    state: MacSettingsUiState,
    account: AccountUiState?,
    onEvent: (MacSettingsEvent) -> Unit,
    onAccountEvent: (AccountEvent) -> Unit,
    fileDrop: (screen: String) -> Modifier,
    deviceSharing: MacDeviceSharing = MacDeviceSharing(),
    onSharing: (MacDeviceSharingEvent) -> Unit = {},
    tvViews: MacTvViews = MacTvViews(),
    detail: @Composable () -> Unit,
) {
    val spacing = LinkTheme.spacing
    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight lets the titles take the leftover width, so the refresh button and More menu
        // sit at the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(spacing.s1),
        ) {
            Text(
                stringResource(Res.string.mac_settings_devices),
                style = MaterialTheme.typography.headlineSmall,
            )
            Text(
                stringResource(Res.string.devices_subtitle),
                style = MaterialTheme.typography.bodyMedium,
                color = LinkTheme.colors.text2,
            )
        }
        // Refresh is offered only to a signed-in account; with no account state at all the button
        // is left out.
        if (account != null && account.signedIn) {
            RefreshButton(refreshing = account.refreshing, onClick = { onAccountEvent(AccountEvent.Refresh) })
        }
        // The More menu only appears while joining is possible
        if (deviceSharing.joinable) {
            MoreMenu(onJoin = { onSharing(MacDeviceSharingEvent.Join) })
        }
    }
    // Only an explicit true shows the note; a null account or null flag shows nothing.
    if (account?.overLimit == true) LinkedPausedNote()
    // The device chooser takes precedence; otherwise the account's own devices are shown
    state.chooseDevices?.let { flow ->
        ChooseDevicesCard(
            state = flow,
            onSave = { onEvent(MacSettingsEvent.ChooseDevices(ChooseDevicesEvent.Save(it))) },
            onLater = { onEvent(MacSettingsEvent.ChooseDevices(ChooseDevicesEvent.Later)) },
        )
    } ?: account?.yourDevices?.let { yours ->
        YourDevicesCard(yours, { onAccountEvent(AccountEvent.ChooseDevices) })
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing.s5),
        verticalAlignment = Alignment.Top,
    ) {
        ProvideInviteMoves(deviceSharing.invites, onJoined = { "" }) {
            DeviceList(state, account, onEvent, onAccountEvent, fileDrop, deviceSharing, onSharing)
        }
        // Only this column is weighted, so the device list keeps its own width and the detail pane
        // fills the rest.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(spacing.s5),
        ) {
            // With no else branch, the pane stays blank when nothing is open and some devices
            // exist. The detail check comes first, so an open page wins over the empty state.
            when {
                // A device page or an unlinked shared device is shown in the dedicated editor
                state.devicePage != null || deviceSharing.openUnlinked(state) != null -> detail()
                // The empty state needs both the account's devices and the shared devices to be
                // empty.
                state.devices.isEmpty() && deviceSharing.shared.isEmpty() -> EmptyState(
                    icon = painterResource(DesignRes.drawable.ic_device),
                    title = stringResource(Res.string.devices_none),
                    body = stringResource(Res.string.devices_none_body),
                )
            }
        }
    }
}
