/*
 * Renders the detail pane for one person a device is shared with, driven entirely by a
 * SharingPersonUiState and reporting each user action back through onEvent as a
 * SharingPersonEvent. MacSharingPerson stacks an identity header, one permission section per entry
 * in state.shared, the person's own devices drawn by the private DeviceRow, and a stop button,
 * with the remove dialog composed beside that column. No state is held here, so switch changes,
 * stopping and the dialog only update once the caller supplies a new state. sampleMacPerson and
 * the previews render fixed sample states inside SharingFrame.
 */
package now.getlinked.devicesharing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import now.getlinked.account.ui.RemoveDialog
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.DestructiveButton
import now.getlinked.designsystem.components.ProfilePhoto
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.ListRow
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.devicesharing.application.PersonDevicePerms
import now.getlinked.devicesharing.application.SharingPersonDevice
import now.getlinked.devicesharing.application.SharingPersonEvent
import now.getlinked.devicesharing.application.SharingPersonUiState
import now.getlinked.devicesharing.domain.PhonePerms

import now.getlinked.devicesharing.domain.ShareKind
import now.getlinked.devicesharing.domain.ShareRefusal
import now.getlinked.link.ui.DeviceListItem
import now.getlinked.link.ui.DeviceStatusLine
import now.getlinked.link.ui.DeviceTile
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_mac_device_connected
import now.getlinked.ui.resources.sharing_mac_device_not_connected
import now.getlinked.ui.resources.sharing_mac_person_no_devices
import now.getlinked.ui.resources.sharing_mac_remove_confirm
import now.getlinked.ui.resources.sharing_mac_remove_confirm_body
import now.getlinked.ui.resources.sharing_mac_remove_confirm_title
import now.getlinked.ui.resources.sharing_mac_saving_failed
import now.getlinked.ui.resources.sharing_mac_stop
import now.getlinked.ui.resources.sharing_mac_their_devices
import now.getlinked.ui.resources.sharing_person_can_use
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/** The selected person panel: one identity block, one section per device shared with them (the device name in
 *  the heading), the list of their devices and a single danger action. */
@Composable
fun MacSharingPerson(
    state: SharingPersonUiState,
    onEvent: (SharingPersonEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    val person = state.person
    // Keeps the text before the first space, so "Sam Lee" gives "Sam", and a name with no space is
    // used whole; the section headings and the stop label use this.
    val first = state.person.name.substringBefore(' ')
    Column(
        modifier.padding(spacing.s6).testTag("e2e:sharing.mac.personPane"),
        verticalArrangement = Arrangement.spacedBy(spacing.s5),
    ) {
        // Photo, full name and email address.
        Row(
            horizontalArrangement = Arrangement.spacedBy(spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ProfilePhoto(url = person.photo, initial = person.initial, size = LinkSizes.detailTile)
            // The weight gives the text column the width left after the photo, so a long name or
            // email is ellipsized instead of widening the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(person.name, style = MaterialTheme.typography.titleLarge, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(person.email, style = MaterialTheme.typography.bodyMedium, color = LinkTheme.colors.text2, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        // Each group gets its own section; an empty state.shared renders no permission section,
        // leaving the header, the device list and the stop button.
        for (group in state.shared) {
            Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
                SectionTitle(
                    stringResource(Res.string.sharing_person_can_use, first, group.deviceName),
                    contentPadding = PaddingValues(start = spacing.s1),
                )
                TonalCard(Modifier.fillMaxWidth(), contentPadding = PaddingValues(vertical = spacing.s2)) {
                    // The callback only reports the new perms tagged with this group's share; the
                    // switches show a change only when state.shared comes back with updated perms.
                    ShareSwitches(group.perms, onChange = { onEvent(SharingPersonEvent.SetPerms(group.share, it)) }, device = group.device)
                }
                // The failure line appears only for a group whose refusal is non-null, with the
                // reason from text(refusal, null) placed into the saving-failed message.
                group.refusal?.let { refusal ->
                    Text(
                        stringResource(Res.string.sharing_mac_saving_failed, text(refusal, null)),
                        color = LinkTheme.colors.danger,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s2)) {
            SectionTitle(stringResource(Res.string.sharing_mac_their_devices), contentPadding = PaddingValues(start = spacing.s1))
            TonalCard(Modifier.fillMaxWidth(), contentPadding = PaddingValues(vertical = spacing.s2)) {
                // With no devices, a single placeholder row fills the card, and the loop below
                // draws nothing.
                if (state.person.devices.isEmpty()) ListRow(title = stringResource(Res.string.sharing_mac_person_no_devices))
                // A divider goes before every row except the first, so three devices get two
                // dividers.
                state.person.devices.forEachIndexed { index, device ->
                    if (index > 0) RowDivider()
                    // Every row receives the same state.deviceName, which only the connected
                    // status text uses.
                    DeviceRow(device, sharedName = state.deviceName)
                }
            }
        }
        Row(horizontalArrangement = Arrangement.Start) {
            // While state.removing is true, the button shows busy and is disabled, so further taps
            // cannot send Stop again.
            DestructiveButton(
                stringResource(Res.string.sharing_mac_stop, first),
                onClick = { onEvent(SharingPersonEvent.Stop) },
                modifier = Modifier.testTag("e2e:sharing.mac.stop"),
                busy = state.removing,
                enabled = !state.removing,
            )
        }
    }
    // The button only sends Stop; this dialog shows while state.confirming is true and sends
    // ConfirmStop or DismissStop, so it stays open until the caller clears confirming.
    if (state.confirming) {
        RemoveDialog(
            title = stringResource(Res.string.sharing_mac_remove_confirm_title, state.person.name),
            body = stringResource(Res.string.sharing_mac_remove_confirm_body, state.person.name, state.deviceName),
            onConfirm = { onEvent(SharingPersonEvent.ConfirmStop) },
            onDismiss = { onEvent(SharingPersonEvent.DismissStop) },
            confirmLabel = stringResource(Res.string.sharing_mac_remove_confirm),
        )
    }
}

/** One of their devices: the brand tile, the name and a status line saying whether it is connected. */
@Composable
private fun DeviceRow(device: SharingPersonDevice, sharedName: String) {
    // Connection is a single flag: a connected device gets Connected presence and a status naming
    // the shared device, any other gets Unknown presence and the not-connected text.
    DeviceListItem(
        name = device.name,
        tile = { DeviceTile(icon = painterResource(device.icon)) },
        status = {
            val presence = if (device.connected) DevicePresence.Connected else DevicePresence.Unknown
            val status = if (device.connected) {
                stringResource(Res.string.sharing_mac_device_connected, sharedName)
            } else {
                stringResource(Res.string.sharing_mac_device_not_connected)
            }
            DeviceStatusLine(presence = presence, text = status)
        },
    )
}

/**
 * Starts from the samPerson sample and overrides only the two flags, so previews of the dialog and
 * busy states differ from the default in nothing else.
 */
internal fun sampleMacPerson(confirming: Boolean = false, removing: Boolean = false): SharingPersonUiState =
    MacSharingSamples.samPerson().copy(confirming = confirming, removing = removing)

/**
 * Each preview hands SharingFrame a ready-made content lambda, so the pane is shown inside the
 * same frame as the other sharing screens.
 */
@Preview
@Composable
private fun MacSharingPersonPreview() {
    SharingFrame(ComposableSingletonsMacSharingPerson.macPersonDefault)
}

@Preview
@Composable
private fun MacSharingPersonConfirmPreview() {
    SharingFrame(ComposableSingletonsMacSharingPerson.macPersonFirstFlag)
}

@Preview
@Composable
private fun MacSharingPersonRemovingPreview() {
    SharingFrame(ComposableSingletonsMacSharingPerson.macPersonSecondFlag)
}

@Preview
@Composable
private fun MacSharingPersonNoDevicesPreview() {
    SharingFrame(ComposableSingletonsMacSharingPerson.macPersonPriyaDevices)
}

@Preview
@Composable
private fun MacSharingPersonTwoDevicesPreview() {
    SharingFrame(ComposableSingletonsMacSharingPerson.macTwoDevices)
}

@Preview
@Composable
private fun MacSharingPersonTvPreview() {
    SharingFrame(ComposableSingletonsMacSharingPerson.macPersonOnTv)
}

@Preview
@Composable
private fun MacSharingPersonNotSavedPreview() {
    // Builds the refusal case inline: one shared group for the sample phone with
    // ShareRefusal.Offline, so the saving-failed line renders beneath its switches.
    SharingFrame {
        MacSharingPerson(
            sampleMacPerson().copy(
                shared = listOf(
                    PersonDevicePerms(
                        share = MacSharingSamples.samShare(),
                        device = MacSharingSamples.samDevice(),
                        deviceName = MacSharingSamples.MAC_NAME,
                        kind = ShareKind.Phone,
                        perms = PhonePerms(true, false, true, true),
                        saving = false,
                        refusal = ShareRefusal.Offline,
                    ),
                ),
            ),
            onEvent = {},
        )
    }
}

/**
 * Renders a prebuilt refused-state content lambda inside the same SharingFrame as the other
 * previews.
 */
@Preview
@Composable
private fun MacSharingPersonRefusedPreview() {
    SharingFrame(ComposableSingletonsMacSharingPerson.macPersonRefusedDevices)
}
