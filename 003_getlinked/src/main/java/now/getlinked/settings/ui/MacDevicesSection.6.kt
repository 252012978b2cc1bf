package now.getlinked.settings.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountEvent
import now.getlinked.connection.ui.icon
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PendingAction
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.devicesharing.ui.tileOwner
import now.getlinked.link.application.RowReachNote
import now.getlinked.link.application.rowReachNote
import now.getlinked.link.ui.DeviceStatusLine
import now.getlinked.link.ui.DeviceTile
import now.getlinked.link.ui.ThisDeviceStatus
import now.getlinked.link.ui.icon
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_rename
import now.getlinked.ui.resources.action_save
import now.getlinked.ui.resources.devices_name_this_mac
import now.getlinked.ui.resources.devices_this_mac_standing
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Leading tile of a listed device; a shared device shows its owner.
@Composable
private fun DeviceListTile(device: ListedDevice) {
    DeviceTile(
        painter = icon(device.kind, device.form),
        owner = device.owner?.let { tileOwner(it) },
        muted = device.paused,
    )
}

// Status line of a listed device. Reach comes from the sharing owner when there is one,
// otherwise from the matching account row; a paused device shows no reach note.
@Composable
private fun DeviceListStatusLine(device: ListedDevice, onAccount: AccountDeviceRow?) {
    DeviceStatusLine(
        presence = device.presence,
        connection = device.connection,
        battery = device.battery,
        status = device.status?.label?.let { stringResource(it) },
        accent = MaterialTheme.colorScheme.primary,
        reachNote = if (device.paused) {
            null
        } else {
            // Reach and failure fall back separately. An owner that has reach but no failure takes
            // its failure from the account row. The note is built as connected only when presence
            // is exactly Connected.
            rowReachNote(
                device.owner?.reach ?: onAccount?.reach,
                device.owner?.failure ?: onAccount?.failure,
                connected = device.presence == DevicePresence.Connected,
            ) as RowReachNote?
        },
    )
}

private fun readEditing(editing: MutableState<Boolean>) =
    editing.value

private fun writeEditing(editing: MutableState<Boolean>, value: Boolean) {
    editing.value = value
}

private fun readDraft(draft: MutableState<String>) =
    draft.value

private fun writeDraft(draft: MutableState<String>, value: String) {
    draft.value = value
}

// Sends the draft as this device's name and closes the editor; the pending indicator
// only starts when the draft is a real change.
private fun saveThisMacName(
    name: String,
    saving: PendingAction,
    onAccountEvent: (AccountEvent) -> Unit,
    draft: MutableState<String>,
    editing: MutableState<Boolean>,
) {
    // The event is sent and the editor closes whatever the draft holds. Only a non-blank draft
    // that differs from the current name starts the pending indicator, so a blank or unchanged
    // save never leaves the Rename button busy.
    if (!readDraft(draft).isBlank() && readDraft(draft) != name) saving.start()
    onAccountEvent(AccountEvent.NameThisDevice(readDraft(draft)))
    writeEditing(editing, false)
}

@Composable
private fun ThisMacStanding(name: String, standing: String) {
    // An empty name shows the standing text alone, not wrapped in the labelled form.
    ThisDeviceStatus(
        text = if (name.isEmpty()) standing else stringResource(Res.string.devices_this_mac_standing, standing),
    )
}

@Composable
private fun RowScope.ThisMacActions(
    naming: Boolean,
    save: () -> Unit,
    small: Dp,
    signedIn: Boolean,
    saving: PendingAction,
    editing: MutableState<Boolean>,
) {
    // Save replaces Rename while the editor is open. A Mac that is signed out and not editing
    // shows no button at all.
    if (naming) {
        PillButton(stringResource(Res.string.action_save), save, style = PillStyle.Tonal, height = small)
    } else if (signedIn) {
        // Only a signed-in Mac can name itself on the account.
        PillButton(
            stringResource(Res.string.action_rename),
            { writeEditing(editing, true) },
            style = PillStyle.Quiet,
            height = small,
            busy = saving.active,
        )
    }
}

@Composable
private fun ColumnScope.ThisMacNaming(name: String, draft: MutableState<String>, save: () -> Unit) {
    // The typed name is capped at 40 characters.
    DeviceNameField(readDraft(draft), name, { writeDraft(draft, it.take(40)) }, save)
    Text(
        text = stringResource(Res.string.devices_name_this_mac),
        style = MaterialTheme.typography.bodyMedium,
        color = LinkTheme.colors.text2,
    )
}

// Leading tile of a device known only from the account: the Android form's art when
// known, otherwise the account device kind's icon.
@Composable
private fun AccountOnlyTile(device: AccountDeviceRow) {
    DeviceTile(painter = painterResource(device.form?.icon ?: device.kind.icon), muted = device.paused)
}
