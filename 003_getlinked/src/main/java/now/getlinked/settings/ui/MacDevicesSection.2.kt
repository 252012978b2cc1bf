/*
 * Builds the Mac settings device list. Extension helpers split the shared devices into those with
 * a matching linked device and those without, and turn an unmatched share into an offline
 * DevicePage. DeviceList maps each linked device to a ListedDevice row with a status and its
 * share, works out which row is selected, and passes everything to DeviceListContent inside a
 * ListPane. ThisMacRow draws this Mac's own row, switching between an edit button and a save
 * button with a text field while signed in, and sends a rename or clear event on save.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountUiState
import now.getlinked.account.ui.signedIn
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.devicesharing.ui.ListPane
import now.getlinked.devicesharing.ui.MacDeviceSharing
import now.getlinked.devicesharing.ui.MacDeviceSharingEvent
import now.getlinked.devicesharing.ui.form
import now.getlinked.link.ui.DeviceListItem
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.action_edit
import now.getlinked.ui.resources.action_save
import now.getlinked.ui.resources.devices_this_mac
import org.jetbrains.compose.resources.stringResource

/**
 * Id of the account device whose list row renders in inline-edit mode, if any.
 */
val LocalEditingAccountDevice: ProvidableCompositionLocal<String?> = compositionLocalOf { null }

/**
 * Shared devices that have no matching entry in [state]'s device list.
 */
fun MacDeviceSharing.unlinked(state: MacSettingsUiState): List<SharedDeviceState> =
    shared.filter { share -> state.devices.none { it.id == share.fingerprint } }

/**
 * The unlinked share that is currently selected, if any.
 */
fun MacDeviceSharing.openUnlinked(state: MacSettingsUiState): SharedDeviceState? =
    unlinked(state).firstOrNull { it.fingerprint == selected }

/**
 * An offline device page built from a share alone.
 */
fun SharedDeviceState.asDevicePage(): DevicePage =
    DevicePage(
        SettingsDevice(
            fingerprint,
            deviceName,
            DeviceKind.Device,
            DeviceState.Offline,
            form = form,
        ),
        false,
        false,
        emptySet(),
        shareFingerprint = fingerprint,
    )

/**
 * The device list pane: linked devices, shares not yet linked, and this account's devices.
 */
@Composable
private fun DeviceList(
    state: MacSettingsUiState,
    account: AccountUiState?,
    onEvent: (MacSettingsEvent) -> Unit,
    onAccountEvent: (AccountEvent) -> Unit,
    fileDrop: (String) -> Modifier,
    deviceSharing: MacDeviceSharing,
    onSharing: (MacDeviceSharingEvent) -> Unit,
    modifier: Modifier,
) {
    // Every row's presence check below uses this same now value, so all rows are judged against
    // one time.
    val now = rememberNow()
    // Shares keyed by device fingerprint.
    val sharedById = deviceSharing.shared.associateBy { it.fingerprint }
    // Shares whose fingerprint matches no linked device id. For example, shares A and B with
    // linked devices [B] leave [A].
    val unlinked = deviceSharing.unlinked(state)
    // Each linked device becomes one row, and its census is the share whose fingerprint equals the
    // device id, or null if there is none.
    val listed = state.devices.map { device ->
        // Controlling takes precedence over the device's own state.
        val status = when {
            device.controlling -> DeviceListStatus.Controlling
            // Only the Extending and Mirroring states get a status, so any other state on a device
            // that is not controlling gives null.
            device.state == DeviceState.Extending -> DeviceListStatus.Extending
            device.state == DeviceState.Mirroring -> DeviceListStatus.Mirroring
            else -> null
        }
        ListedDevice(
            key = device.id,
            name = device.name,
            kind = device.kind,
            status = status,
            presence = device.presence(now, rememberInternet()),
            battery = device.battery,
            connection = device.connection,
            paused = device.paused,
            form = device.form,
            census = sharedById[device.id],
        )
    }
    // Null when no device page is open, which also leaves infoSelected null.
    val openDevice = state.devicePage?.device
    // The open device page is selected only while no share is selected.
    val infoSelected = if (deviceSharing.selected != null) null else openDevice?.id
    // Account devices keyed by id. With no account this is an empty map, and for a duplicate id
    // the last entry wins.
    val registered = account?.devices.orEmpty().associateBy { it.id }
    ListPane(modifier) {
        // The same now and sharedById that built the rows are passed on, so the content uses the
        // same time and the same share lookup.
        DeviceListContent(listed, unlinked, account, onAccountEvent, registered, fileDrop, infoSelected, onEvent, now, deviceSharing, onSharing, sharedById)
    }
}
/**
 * This Mac's own list row, with inline renaming while signed in.
 */
@Composable
private fun ThisMacRow(account: AccountUiState?, onAccountEvent: (AccountEvent) -> Unit) {
    val signedIn = account != null && account.signedIn
    val editing = remember { mutableStateOf(false) }
    // Naming needs a signed-in account, even when the account itself reports naming. A tap on edit
    // or account naming turns it on.
    val naming = signedIn && (editing.value || account?.naming == true)
    val name = account?.thisName ?: ""
    // Keyed on naming, so the draft resets to the current name each time naming turns on or off,
    // which drops any unsaved text.
    val draft = remember(naming) { mutableStateOf(name) }
    val saving = rememberPendingAction(name)
    // Rebuilt when the draft, name, pending action or callback changes, so the lambda always
    // compares against the current name.
    val save = remember(draft, name, saving, onAccountEvent) {
        {
            // Trimming first means "  Studio " and "Studio" count as the same name.
            val value = draft.value.trim()
            // Nothing is sent when the trimmed draft equals the current name, and begin() is only
            // called once the name differs. When begin() returns false, nothing is sent either.
            if (value != name && saving.begin()) {
                // A blank draft clears the chosen name.
                if (value.isBlank()) onAccountEvent(AccountEvent.ClearNameRequested)
                else onAccountEvent(AccountEvent.RenameRequested(value))
            }
            // Edit mode closes even when nothing was sent, but naming stays on while the account
            // reports naming.
            editing.value = false
        }
    }
    // Used for the hidden spinner in the signed-out case, so the trailing slot still takes up a
    // small control's space.
    val fieldSize = LinkTheme.density.smallControl
    val standing = thisMacStanding(account)
    // The title falls back to the this-Mac string when the name is empty, which includes having no
    // account.
    DeviceListItem(
        title = name.ifEmpty { stringResource(Res.string.devices_this_mac) },
        leading = { DeviceIcon(kind = DeviceKind.Desktop) },
        supporting = { Text(standing) },
        trailing = {
            when {
                naming -> Button(
                    enabled = !saving.isPending("shared"),
                    onClick = save,
                ) { Text(stringResource(Res.string.action_save)) }
                // Setting editing turns naming on, and the naming key on the draft then resets the
                // draft to the current name.
                signedIn -> IconButton(onClick = { editing.value = true }) {
                    Icon(Icons.Outlined.Edit, contentDescription = stringResource(Res.string.action_edit))
                }
                else -> EdgeSpinner(visible = false, modifier = Modifier.size(fieldSize))
            }
        },
        expandedContent = if (naming) {
            {
                // Pressing Done on the keyboard runs the same save as the button.
                TextField(
                    value = draft.value,
                    onValueChange = { draft.value = it },
                    singleLine = true,
                    placeholder = { Text(name) },
                    keyboardActions = KeyboardActions(onDone = { save() }),
                )
            }
        } else {
            // With no expanded content outside naming, the text field goes away as soon as naming
            // ends.
            null
        },
    )
}
