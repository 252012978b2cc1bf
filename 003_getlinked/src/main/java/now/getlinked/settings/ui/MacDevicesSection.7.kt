package now.getlinked.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.connection.ui.icon
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.resources.ic_folder
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.devicesharing.ui.form
import now.getlinked.devicesharing.ui.tileOwner
import now.getlinked.link.application.rowReachNote
import now.getlinked.link.ui.DeviceStatusLine
import now.getlinked.link.ui.DeviceTile
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.lacks
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.action_rename
import now.getlinked.ui.resources.action_save
import now.getlinked.ui.resources.browse_files_title
import now.getlinked.ui.resources.sharing_guest_paused
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun accountOnlyRowStatus(
    device: AccountDeviceRow,
    now: Long,
) {
    DeviceStatusLine(
        presence = device.presence(now, rememberInternet()),
        connection = device.connection,
        reachNote =
            if (device.paused) {
                // Paused rows get no reach note, so no reach or failure hint appears for a device
                // that is paused.
                null
            } else {
                // Only the Connected state counts as connected for the reach note.
                rowReachNote(device.reach, device.failure, connected = device.state == AccountDeviceStatus.Connected)
            },
    )
}

@Composable
private fun RowScope.accountOnlyRowActions(
    device: AccountDeviceRow,
    small: Dp,
    onBrowse: () -> Unit,
    editing: MutableState<Boolean>,
    save: () -> Unit,
) {
    // While editing, Save and Cancel replace every other action.
    if (accountOnlyRowEditing(editing)) {
        PillButton(
            label = stringResource(Res.string.action_save),
            onClick = save,
            style = PillStyle.Tonal,
            uiScale = small,
        )
        PillButton(
            label = stringResource(Res.string.action_cancel),
            onClick = { setAccountOnlyRowEditing(editing, false) },
            style = PillStyle.Quiet,
            uiScale = small,
        )
    } else {
        // Paused rows show the badge in place of the browse button.
        if (device.paused) {
            ProBadge()
        }
        // Browse appears only on unpaused Macs. It stays visible without the BrowseFiles
        // capability but is shown locked.
        if (device.kind == AccountDeviceKind.Mac && !device.paused) {
            PillButton(
                label = stringResource(Res.string.browse_files_title),
                onClick = onBrowse,
                style = PillStyle.Tonal,
                leadingIcon = painterResource(DesignRes.drawable.ic_folder),
                uiScale = small,
                locked = lacks(Capability.BrowseFiles),
                modifier = Modifier.testTag("e2e:mac.browseMac"),
            )
        }
        PillButton(
            label = stringResource(Res.string.action_rename),
            onClick = { setAccountOnlyRowEditing(editing, true) },
            style = PillStyle.Quiet,
            uiScale = small,
        )
    }
}

@Composable
private fun ColumnScope.accountOnlyRowName(
    device: AccountDeviceRow,
    draft: MutableState<String>,
    save: () -> Unit,
) {
    val text = accountOnlyRowDraft(draft)
    DeviceNameField(
        value = text,
        name = device.name,
        // Device names are capped at 40 characters.
        onChange = { newValue -> setAccountOnlyRowDraft(draft, newValue.take(40)) },
        onSave = save,
    )
}

@Composable
private fun sharedDeviceTile(tv: SharedDeviceState) {
    DeviceTile(
        icon = DeviceKind.Device.icon(tv.form),
        ownerName = tileOwner(tv),
    )
}

@Composable
private fun sharedDeviceStatus(
    tv: SharedDeviceState,
    now: Long,
) {
    // The label is resolved on every composition, whether or not the device is paused.
    val pausedLabel = stringResource(Res.string.sharing_guest_paused)
    DeviceStatusLine(
        presence =
            DevicePresence.of(
                connected = tv.connected,
                lastSeen = null,
                now = now,
            ),
        connection = tv.connection,
        detail = if (tv.paused) pausedLabel else null,
        reachNote = if (tv.paused) null else rowReachNote(tv.reach, tv.failure, connected = tv.connected),
    )
}

private fun moreMenuIsOpen(open: MutableState<Boolean>): Boolean = open.value

private fun setMoreMenuOpen(
    open: MutableState<Boolean>,
    value: Boolean,
) {
    open.value = value
}

@Composable
private fun ColumnScope.moreMenuJoinItem(
    onJoin: () -> Unit,
    open: MutableState<Boolean>,
) {
    DropdownMenuItem(
        text = { Text(text = "Join a link") },
        onClick =
            remember(onJoin) {
                {
                    setMoreMenuOpen(open, false)
                    onJoin()
                }
            },
    )
}
