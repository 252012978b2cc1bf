package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountUiState
import now.getlinked.account.ui.signedIn
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.devicesharing.ui.MacDeviceSharing
import now.getlinked.devicesharing.ui.MacDeviceSharingEvent
import now.getlinked.devicesharing.ui.arrivingFromInvite
import now.getlinked.link.ui.DeviceListItem
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.devices_also_on_account
import now.getlinked.ui.resources.devices_on_account
import org.jetbrains.compose.resources.stringResource

@Composable
private fun DeviceList(
    rows: List<ListedDevice>,
    unlinked: List<SharedDeviceState>,
    selected: String?,
    account: AccountUiState?,
    onEvent: (MacSettingsEvent) -> Unit,
    onAccountEvent: (AccountEvent) -> Unit,
    now: Long,
    deviceSharing: MacDeviceSharing,
    onSharing: (MacDeviceSharingEvent) -> Unit,
    fileDrop: (String) -> Modifier,
    owners: Map<String, *>,
) {
    // Rebuilt only when account changes; with no account or no device list this is an empty map,
    // so every onAccount lookup below yields null.
    val accountRows = remember(account) { account?.devices?.associateBy { it.id }.orEmpty() }
    Column(modifier = Modifier.padding(vertical = LinkTheme.spacing.s2)) {
        // The heading count covers both linked rows and unlinked shared devices, not just rows.
        SectionTitle(
            stringResource(Res.string.devices_on_account, rows.size + unlinked.size),
            contentPadding = PaddingValues(horizontal = LinkTheme.spacing.s5, vertical = LinkTheme.spacing.s2),
        )
        rows.forEach { device ->
            key(device.id) {
                val onAccount = accountRows[device.id]
                DeviceListItem(
                    device.name,
                    { DeviceListRowIcon(device) },
                    fileDrop(device.id).arrivingFromInvite(device.id).testTag("e2e:mac.devices.row"),
                    { DeviceListRowSupporting(device, onAccount) },
                    selected = device.id == selected,
                    onClick = remember(onEvent, device) { { onEvent(MacSettingsEvent.OpenDevice(device.id)) } },
                    trailingContent = if (device.paused) { { PausedBadge() } } else null,
                )
            }
        }
        unlinked.forEach { tv ->
            key(tv.fingerprint) {
                SharedDeviceRow(
                    tv = tv,
                    now1 = now,
                    selected = tv.fingerprint == deviceSharing.selected,
                    onClick = remember(onSharing, tv) { { onSharing(MacDeviceSharingEvent.Select(tv.fingerprint)) } },
                )
            }
        }
        RowDivider()
        ThisMacRow(account = account, onAccountEvent = onAccountEvent)
        // Account devices other than this Mac that are neither listed above nor in owners.
        val linkedIds = rows.mapTo(LinkedHashSet()) { it.id }
        val accountElsewhere = account?.devices
            ?.filter { it.state != AccountDeviceStatus.ThisDevice && it.id !in linkedIds && it.id !in owners }
            .orEmpty()
        // Signed-out accounts show no extra section even if devices are present, and an empty
        // filter result hides the title as well.
        if (account?.signedIn == true && accountElsewhere.isNotEmpty()) {
            RowDivider()
            SectionTitle(
                stringResource(Res.string.devices_also_on_account, accountElsewhere.size),
                contentPadding = PaddingValues(horizontal = LinkTheme.spacing.s5, vertical = LinkTheme.spacing.s2),
            )
            accountElsewhere.forEach { device ->
                key(device.id) {
                    AccountOnlyRow(
                        device = device,
                        now1 = now,
                        onAccountEvent = onAccountEvent,
                        onBrowse = remember(onEvent, device) { { onEvent(MacSettingsEvent.BrowseMac(device.id)) } },
                    )
                }
            }
        }
    }
}
