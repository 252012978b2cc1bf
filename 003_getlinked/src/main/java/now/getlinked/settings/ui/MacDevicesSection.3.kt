/*
 * Builds the pieces of a settings device list: icons and status labels, a row for a device known
 * only through the account, a signed-in line for this Mac, and a row for a shared device.
 * AccountOnlyRow keeps its own editing and draft state and reports a rename to the caller only by
 * sending an AccountEvent. LocalEditingAccountDevice lets an enclosing composition open a chosen
 * row already in rename mode. Both rows draw through DeviceListItem and label the last-seen time
 * against a `now` value that the caller supplies.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountUiState
import now.getlinked.account.ui.signedIn
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.devicesharing.ui.arrivingFromInvite
import now.getlinked.link.ui.DeviceListItem
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_signed_out
import now.getlinked.ui.resources.device_status_extending
import now.getlinked.ui.resources.device_status_mirroring
import now.getlinked.ui.resources.devices_this_mac_linked
import now.getlinked.ui.resources.remote_controlling
import now.getlinked.designsystem.resources.Res as DesignRes

/**
 * Each AccountDeviceKind maps to one design-system drawable. The when has no else branch, so a new
 * kind must be added here before the code compiles.
 */
val AccountDeviceKind.icon: DrawableResource
    get() = when (this) {
        AccountDeviceKind.Mac -> DesignRes.drawable.ic_mac
        AccountDeviceKind.Phone -> DesignRes.drawable.ic_phone
        AccountDeviceKind.Device -> DesignRes.drawable.ic_device
    }

private enum class DeviceListStatus { Controlling, Extending, Mirroring }

/** Id of the account device whose row opens straight into rename mode. */
private val LocalEditingAccountDevice = compositionLocalOf<String?> { null }

/**
 * Row for an account device, with inline rename. The row holds the draft itself and emits
 * RenameDevice only when a save is made.
 */
@Composable
private fun AccountOnlyRow(
    device: AccountDeviceRow,
    now: Long,
    onAccountEvent: (AccountEvent) -> Unit,
    onBrowse: () -> Unit = {},
) {
    // This is read into state only on first composition, because the remember below has no key. A
    // later change to the local neither opens nor closes editing on a row that is already shown.
    val startEditing = LocalEditingAccountDevice.current == device.id
    var editing by remember { mutableStateOf(startEditing) }
    // The draft name is reset to the current name each time editing toggles.
    var draft by remember(editing) { mutableStateOf(device.name) }
    // Sends the draft exactly as typed, whether empty or unchanged, and leaves rename mode at once
    // without waiting for any result from the event.
    val save = {
        onAccountEvent(AccountEvent.RenameDevice(device.id, draft))
        editing = false
    }
    // One smallControl size is shared by all three trailing buttons, so the row keeps the same
    // width in both modes.
    val small = LinkTheme.density.smallControl
    DeviceListItem(
        device.name,
        { Icon(painterResource(device.kind.icon), contentDescription = null) },
        subtitle = { Text(lastSeenLabel(device.lastSeen, now)) },
        trailing = {
            if (editing) {
                // The Check button and the keyboard Done action both call save, so either one
                // commits the draft.
                IconButton(onClick = save, modifier = Modifier.size(small)) {
                    Icon(Icons.Default.Check, contentDescription = null)
                }
            } else {
                // Setting editing to true changes the key of the draft remember, which seeds the
                // field with the current device.name.
                IconButton(onClick = { editing = true }, modifier = Modifier.size(small)) {
                    Icon(Icons.Default.Edit, contentDescription = device.name)
                }
                // onBrowse defaults to a no-op, so the button is still shown but does nothing
                // unless the caller passes a handler.
                IconButton(onClick = onBrowse, modifier = Modifier.size(small)) {
                    Icon(Icons.Default.MoreVert, contentDescription = null)
                }
            }
        },
        editor = if (editing) {
            {
                TextField(
                    value = draft,
                    onValueChange = { draft = it },
                    singleLine = true,
                    placeholder = { Text(device.name) },
                    keyboardActions = KeyboardActions(onDone = { save() }),
                )
            }
        } else {
            // A null editor leaves DeviceListItem without an editor slot outside rename mode.
            null
        },
    )
}

/**
 * The linked text is shown only when signedIn is exactly true. A null account, or one that is not
 * signed in, gets the signed-out text.
 */
@Composable
private fun thisMacStanding(account: AccountUiState?): String =
    if (account?.signedIn == true) {
        stringResource(Res.string.devices_this_mac_linked)
    } else {
        stringResource(Res.string.account_signed_out)
    }

/**
 * Maps each list status to its string resource, resolved later through stringResource.
 */
private val DeviceListStatus.label: StringResource
    get() = when (this) {
        DeviceListStatus.Controlling -> Res.string.remote_controlling
        DeviceListStatus.Extending -> Res.string.device_status_extending
        DeviceListStatus.Mirroring -> Res.string.device_status_mirroring
    }

/** One shared device in the device list; it animates in when it arrives from an invite. */
@Composable
fun SharedDeviceRow(
    tv: SharedDeviceState, now: Long, selected: Boolean, onClick: () -> Unit,
) {
    // The entry animation is keyed by the device fingerprint. Every shared row carries the same
    // e2e test tag, so tests find these rows by tag and not by device.
    DeviceListItem(
        tv.deviceName,
        { Icon(painterResource(DesignRes.drawable.ic_device), contentDescription = tv.deviceName) },
        Modifier.arrivingFromInvite(tv.fingerprint).testTag("e2e:mac.devices.row"),
        { Text(lastSeenLabel(tv.lastSeen, now)) },
        selected = selected,
        onClick = onClick,
    )
}
