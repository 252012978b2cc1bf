package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.account.ui.AccountUiState
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_add
import now.getlinked.designsystem.resources.ic_more
import now.getlinked.devicesharing.ui.InvitesSectionEvent
import now.getlinked.devicesharing.ui.JoinedInvite
import now.getlinked.devicesharing.ui.MacDeviceSharing
import now.getlinked.devicesharing.ui.MacDeviceSharingEvent
import now.getlinked.devicesharing.ui.MacInvitesPane
import now.getlinked.store.ui.ChooseDevicesEvent
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.devices_joinRemote_button
import now.getlinked.ui.resources.phone_more

@Composable
private fun MoreMenu(onJoin: () -> Unit) {
    // The menu starts closed, and remember keeps its open state across recompositions.
    val open = remember { mutableStateOf(false) }
    Box {
        IconPillButton(
            icon = painterResource(DesignRes.drawable.ic_more),
            contentDescription = stringResource(Res.string.phone_more),
            onClick = { open.value = true },
            style = PillStyle.Tonal,
        )
        // Tapping outside or pressing back only closes the menu; onJoin is not called.
        DropdownMenu(expanded = open.value, onDismissRequest = { open.value = false }) {
            // The item closes the menu before calling onJoin, so the menu is already closed when
            // the join flow starts.
            MenuItem(
                icon = painterResource(DesignRes.drawable.ic_add),
                text = stringResource(Res.string.devices_joinRemote_button),
                onClick = {
                    open.value = false
                    onJoin()
                },
            )
        }
    }
}

// Device-sharing events are ignored here.
private val ignoreDeviceSharingEvent: (MacDeviceSharingEvent) -> Unit = {}

/**
 * Whatever list is passed is wrapped in ChooseDevicesEvent.Keep and sent as a single ChooseDevices
 * event.
 */
private val chooseDevicesFromList: ((MacSettingsEvent) -> Unit, List<DisplayDevice>) -> Unit = { onEvent, list ->
    onEvent(MacSettingsEvent.ChooseDevices(ChooseDevicesEvent.Keep(list)))
}

private val joinedInviteDevice: (JoinedInvite) -> String = { it.device }

@Composable
private fun devicesSectionPane(
    deviceSharing: MacDeviceSharing,
    onSharing: (MacDeviceSharingEvent) -> Unit,
    state: MacSettingsUiState,
    account: AccountUiState?,
    onEvent: (MacSettingsEvent) -> Unit,
    onAccountEvent: (AccountScreenEvent) -> Unit,
    fileDrop: FileDrop,
) = Column(Modifier.width(LinkSizes.listPane)) {
    MacInvitesPane(
        state = deviceSharing.invites,
        onEvent = remember(onSharing) { { e: InvitesSectionEvent -> onSharing(MacDeviceSharingEvent.Invites(e)) } },
    )
    // Column order puts the invites pane above the device list, which fills the list pane's width.
    DeviceList(
        state,
        account,
        onEvent,
        onAccountEvent,
        fileDrop,
        deviceSharing,
        onSharing,
        Modifier.fillMaxWidth(),
    )
}
