/*
 * Renders the Devices section of the Mac settings screen. It draws a header with refresh and join
 * actions, an optional paused note, then either the device chooser or the account's devices card,
 * then a fixed-width list pane beside a detail or empty-state pane. The list merges three sources:
 * linked devices from MacSettingsUiState, shares from MacDeviceSharing that match no linked
 * device, and account devices that appear in neither. User actions leave only through the onEvent,
 * onAccountEvent and onSharing callbacks. Local Compose state holds only the menu-open flag,
 * per-row edit modes and draft names, which the small read and write helpers access.
 */
package now.getlinked.settings.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import now.getlinked.account.ui.AccountDeviceKind
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountUiState
import now.getlinked.account.ui.RefreshButton
import now.getlinked.account.ui.signedIn
import now.getlinked.connection.ui.DeviceKind
import now.getlinked.connection.ui.icon
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.EmptyState
import now.getlinked.designsystem.components.IconPillButton
import now.getlinked.designsystem.components.PendingAction
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.ProBadge
import now.getlinked.designsystem.components.RowDivider
import now.getlinked.designsystem.components.SectionTitle
import now.getlinked.designsystem.components.rememberPendingAction
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_add
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_folder
import now.getlinked.designsystem.resources.ic_mac
import now.getlinked.designsystem.resources.ic_more
import now.getlinked.designsystem.resources.ic_phone
import now.getlinked.devicesharing.application.SharedDeviceState
import now.getlinked.devicesharing.ui.InvitesSectionEvent
import now.getlinked.devicesharing.ui.JoinedInvite
import now.getlinked.devicesharing.ui.ListPane
import now.getlinked.devicesharing.ui.MacDeviceSharing
import now.getlinked.devicesharing.ui.MacDeviceSharingEvent
import now.getlinked.devicesharing.ui.MacInvitesPane
import now.getlinked.devicesharing.ui.ProvideInviteMoves
import now.getlinked.devicesharing.ui.arrivingFromInvite
import now.getlinked.devicesharing.ui.form
import now.getlinked.devicesharing.ui.tileOwner
import now.getlinked.link.application.rowReachNote
import now.getlinked.link.ui.DeviceListItem
import now.getlinked.link.ui.DeviceStatusLine
import now.getlinked.link.ui.DeviceTile
import now.getlinked.link.ui.ThisDeviceStatus
import now.getlinked.link.ui.icon
import now.getlinked.presence.domain.DevicePresence
import now.getlinked.presence.ui.rememberInternet
import now.getlinked.presence.ui.rememberNow
import now.getlinked.store.domain.Capability
import now.getlinked.store.ui.ChooseDevicesCard
import now.getlinked.store.ui.ChooseDevicesEvent
import now.getlinked.store.ui.LinkedPausedNote
import now.getlinked.store.ui.YourDevicesCard
import now.getlinked.store.ui.lacks
import now.getlinked.tvview.ui.MacTvViews
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.account_signed_out
import now.getlinked.ui.resources.action_cancel
import now.getlinked.ui.resources.action_rename
import now.getlinked.ui.resources.action_save
import now.getlinked.ui.resources.browse_files_title
import now.getlinked.ui.resources.device_status_extending
import now.getlinked.ui.resources.device_status_mirroring
import now.getlinked.ui.resources.devices_also_on_account
import now.getlinked.ui.resources.devices_name_this_mac
import now.getlinked.ui.resources.devices_none
import now.getlinked.ui.resources.devices_none_body
import now.getlinked.ui.resources.devices_on_account
import now.getlinked.ui.resources.devices_subtitle
import now.getlinked.ui.resources.devices_this_mac
import now.getlinked.ui.resources.devices_this_mac_linked
import now.getlinked.ui.resources.devices_this_mac_standing
import now.getlinked.ui.resources.mac_settings_devices
import now.getlinked.ui.resources.phone_more
import now.getlinked.ui.resources.remote_controlling
import now.getlinked.ui.resources.sharing_guest_paused
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Id of the account device whose list row renders in inline-edit mode, if any.
 */
val LocalEditingAccountDevice: ProvidableCompositionLocal<String?> = compositionLocalOf { null }

/**
 * Lays out the whole section from the three state objects and routes each control to its callback.
 * The right-hand column shows detail() when a device page or a selected unlinked share is open. It
 * shows the empty state only when there are no linked devices and no shares. Otherwise that column
 * stays empty while the list pane still renders. Callers supply fileDrop per device id and the
 * detail content; the sharing and TV arguments default to empty values and a no-op handler.
 */
@Composable
fun DevicesSection(
    state: MacSettingsUiState,
    account: AccountUiState?,
    onEvent: (MacSettingsEvent) -> Unit,
    onAccountEvent: (AccountEvent) -> Unit,
    fileDrop: (screen: String) -> Modifier,
    deviceSharing: MacDeviceSharing = MacDeviceSharing(),
    onSharing: (MacDeviceSharingEvent) -> Unit = ignoreDeviceSharingEvent,
    tvViews: MacTvViews = MacTvViews(),
    detail: @Composable () -> Unit,
) {
    val spacing = LinkTheme.spacing
    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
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
        // Refresh is offered only to a signed-in account; a null account, meaning no account
        // state, hides it.
        if (account != null && account.signedIn) {
            RefreshButton(refreshing = account.refreshing, onClick = { onAccountEvent(AccountEvent.Refresh) })
        }
        // The More menu only appears while joining is possible
        if (deviceSharing.joinable) {
            MoreMenu(onJoin = { onSharing(MacDeviceSharingEvent.Join) })
        }
    }
    // Only an explicit true shows the note; a null account or a null flag shows nothing.
    if (account?.overLimit == true) LinkedPausedNote()
    // The device chooser takes precedence; otherwise the account's own devices are shown
    state.chooseDevices?.let { flow ->
        ChooseDevicesCard(
            devices = flow,
            onKeep = { chooseDevicesFromList(onEvent, it) },
            onLater = { onEvent(MacSettingsEvent.ChooseDevices(ChooseDevicesEvent.Later)) },
        )
    } ?: account?.yourDevices?.let { yours ->
        YourDevicesCard(yours, { onAccountEvent(AccountEvent.ChooseDevices) })
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(spacing.s5),
        verticalAlignment = Alignment.Top,
    ) {
        // Invite moves are matched to list rows by the joined invite's device id, so list rows can
        // animate in when they come from an invite.
        ProvideInviteMoves(deviceSharing.invites, deviceKey = joinedInviteDevice) {
            devicesSectionPane(deviceSharing, onSharing, state, account, onEvent, onAccountEvent, fileDrop)
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(spacing.s5),
        ) {
            // The detail check comes first, so an open page wins even when both lists are empty;
            // if neither branch matches, the column renders nothing.
            when {
                // A device page or an unlinked shared device is shown in the dedicated editor
                state.devicePage != null || deviceSharing.openUnlinked(state) != null -> detail()
                state.devices.isEmpty() && deviceSharing.shared.isEmpty() -> EmptyState(
                    icon = painterResource(DesignRes.drawable.ic_device),
                    title = stringResource(Res.string.devices_none),
                    body = stringResource(Res.string.devices_none_body),
                )
            }
        }
    }
}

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
        fingerprint = fingerprint,
    )

/**
 * Dropdown with a single Join item. The open flag lives in remembered state local to this
 * composable. The button sets it true, dismissing sets it false, and choosing Join closes the menu
 * before calling onJoin.
 */
@Composable
private fun MoreMenu(onJoin: () -> Unit) {
    val open = remember { mutableStateOf(false) }
    Box {
        IconPillButton(
            icon = painterResource(DesignRes.drawable.ic_more),
            contentDescription = stringResource(Res.string.phone_more),
            onClick = { setMoreMenuOpen(open, true) },
            style = PillStyle.Tonal,
        )
        DropdownMenu(expanded = moreMenuIsOpen(open), onDismissRequest = { setMoreMenuOpen(open, false) }) {
            moreMenuJoinItem(onJoin, open)
        }
    }
}

// Device-sharing events are ignored here.
private val ignoreDeviceSharingEvent: (MacDeviceSharingEvent) -> Unit = {}

/**
 * Wraps the device ids the user chose to keep into a Keep event and sends it through the settings
 * callback.
 */
private val chooseDevicesFromList: ((MacSettingsEvent) -> Unit, List<String>) -> Unit = { onEvent, list ->
    onEvent(MacSettingsEvent.ChooseDevices(ChooseDevicesEvent.Keep(list)))
}

/**
 * Key used to tie a joined invite to a list row; invites whose device is null match no row.
 */
private val joinedInviteDevice: (JoinedInvite) -> String? = { it.device }

/**
 * Left pane at the fixed list width: invites above the device list. Invite events are wrapped into
 * MacDeviceSharingEvent.Invites. The wrapper is remembered per onSharing, so it stays the same
 * object until the handler changes.
 */
@Composable
private fun devicesSectionPane(
    deviceSharing: MacDeviceSharing,
    onSharing: (MacDeviceSharingEvent) -> Unit,
    state: MacSettingsUiState,
    account: AccountUiState?,
    onEvent: (MacSettingsEvent) -> Unit,
    onAccountEvent: (AccountEvent) -> Unit,
    fileDrop: (String) -> Modifier,
) = Column(Modifier.width(LinkSizes.listPane)) {
    MacInvitesPane(
        state = deviceSharing.invites,
        onEvent = remember(onSharing) { { e: InvitesSectionEvent -> onSharing(MacDeviceSharingEvent.Invites(e)) } },
    )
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
    // The same clock value is passed down so every row's presence is computed against one instant.
    val now = rememberNow()
    // Shares keyed by device fingerprint.
    val sharedById = deviceSharing.shared.associateBy { it.fingerprint }
    val unlinked = deviceSharing.unlinked(state)
    val internet = rememberInternet()
    // Each linked device becomes a ListedDevice with a derived status and presence, and its share
    // when one has the same fingerprint as the device id.
    val listed = state.devices.map { device ->
        // Controlling takes precedence over the device's own state.
        val status = when {
            // Example: a device that is controlling while its state is Mirroring is listed as
            // Controlling.
            device.controlling -> DeviceListStatus.Controlling
            device.state == DeviceState.Extending -> DeviceListStatus.Extending
            device.state == DeviceState.Mirroring -> DeviceListStatus.Mirroring
            else -> null
        }
        // owner is non-null only for a linked device that also appears among the shares; tiles and
        // reach notes use it.
        ListedDevice(
            id = device.id,
            name = device.name,
            kind = device.kind,
            status = status,
            presence = device.presence(now, internet),
            battery = device.battery,
            connection = device.connection,
            paused = device.paused,
            form = device.form,
            owner = sharedById[device.id],
        )
    }
    val openDevice = state.devicePage?.device
    // The open device page is selected only while no share is selected.
    val infoSelected = if (deviceSharing.selected != null) null else openDevice?.id
    ListPane(modifier) {
        DeviceListContent(listed, unlinked, infoSelected, account, onEvent, onAccountEvent, now, deviceSharing, onSharing, fileDrop, sharedById)
    }
}

@Composable
private fun DeviceListContent(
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
    // Account rows indexed by id, rebuilt only when the account state object changes; a null
    // account gives an empty map.
    val accountRows = remember(account) { account?.devices?.associateBy { it.id }.orEmpty() }
    Column(modifier = Modifier.padding(vertical = LinkTheme.spacing.s2)) {
        // The count covers linked rows plus unlinked shares; for example, 3 linked devices and 1
        // unlinked share give 4. Account-only devices are counted under their own title.
        SectionTitle(
            stringResource(Res.string.devices_on_account, rows.size + unlinked.size),
            contentPadding = PaddingValues(horizontal = LinkTheme.spacing.s5, vertical = LinkTheme.spacing.s2),
        )
        rows.forEach { device ->
            key(device.id) {
                val onAccount = accountRows[device.id]
                // Each linked row accepts file drops for its id and can animate in from an invite.
                DeviceListItem(
                    device.name,
                    { DeviceListTile(device) },
                    fileDrop(device.id).arrivingFromInvite(device.id).testTag("e2e:mac.devices.row"),
                    { DeviceListStatusLine(device, onAccount) },
                    selected = device.id == selected,
                    onClick = remember(onEvent, device) { { onEvent(MacSettingsEvent.OpenDevice(device.id)) } },
                    outOfReach = device.paused,
                    trailing = if (device.paused) ComposableSingletonsMacDevicesSectionKt.pausedProBadge else null,
                )
            }
        }
        // Shares without a linked device select through the sharing callback instead of opening a
        // settings device page.
        unlinked.forEach { tv ->
            key(tv.fingerprint) {
                SharedDeviceRow(
                    tv = tv,
                    now = now,
                    selected = tv.fingerprint == deviceSharing.selected,
                    onClick = remember(onSharing, tv) { { onSharing(MacDeviceSharingEvent.Select(tv.fingerprint)) } },
                )
            }
        }
        // The divider separates listed devices from this Mac's own row, which is always shown,
        // signed in or not.
        RowDivider()
        ThisMacRow(account = account, onAccountEvent = onAccountEvent)
        // Account devices other than this Mac that are neither listed above nor in owners.
        val linkedIds = rows.mapTo(LinkedHashSet()) { it.id }
        // Example: account devices A (this device), B (linked), C (a share's fingerprint) and D
        // leave only D. A null account yields an empty list.
        val accountElsewhere = account?.devices
            ?.filter { it.state != AccountDeviceStatus.ThisDevice && it.id !in linkedIds && it.id !in owners }
            .orEmpty()
        // The extra group needs both a signed-in account and at least one remaining device.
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
                        now = now,
                        onAccountEvent = onAccountEvent,
                        onBrowse = remember(onEvent, device) { { onEvent(MacSettingsEvent.BrowseMac(device.id)) } },
                    )
                }
            }
        }
    }
}

/**
 * This Mac's own list row, with inline renaming while signed in.
 */
@Composable
private fun ThisMacRow(account: AccountUiState?, onAccountEvent: (AccountEvent) -> Unit) {
    // Naming mode needs a signed-in account and either the local Rename toggle or the account's
    // own naming flag. Closing the local toggle does not end naming while that flag is true.
    val signedIn = account != null && account.signedIn
    val editing = remember { mutableStateOf(false) }
    val naming = signedIn && (readEditing(editing) || account?.naming == true)
    // With no account or no name yet the name is empty, and the row falls back to the generic
    // this-Mac label.
    val name = account?.thisName ?: ""
    // Keyed on naming, so each time the editor opens or closes the draft restarts from the current
    // name.
    val draft = remember(naming) { mutableStateOf(name) }
    // Pending state for the rename, created with the current name; the Rename button shows loading
    // while it is active.
    val saving = rememberPendingAction(name)
    // Rebuilt whenever the draft holder, name, pending action or callback changes, so save always
    // reads the current values.
    val save = remember(draft, name, saving, onAccountEvent) {
        { saveThisMacName(name, saving, onAccountEvent, draft, editing) }
    }
    val small = LinkTheme.density.smallControl
    val standing = thisMacStanding(account)
    // The tile comes from a shared singleton; the editor slot is filled only in naming mode.
    DeviceListItem(
        name = name.ifEmpty { stringResource(Res.string.devices_this_mac) },
        tile = ComposableSingletonsMacDevicesSectionKt.thisMacTile,
        status = { ThisMacStanding(name, standing) },
        trailing = { ThisMacActions(naming, save, small, signedIn, saving, editing) },
        editor = if (naming) {
            { ThisMacNaming(name, draft, save) }
        } else {
            // With no editor, the row shows no name field.
            null
        },
    )
}

// Leading tile of a listed device; a shared device shows its owner.
@Composable
private fun DeviceListTile(device: ListedDevice) {
    // The icon comes from the device kind and Android form; the owner badge appears only for
    // shared devices.
    DeviceTile(
        icon = device.kind.icon(device.form),
        owner = device.owner?.tileOwner(),
    )
}

// Status line of a listed device. Reach comes from the sharing owner when there is one,
// otherwise from the matching account row; a paused device shows no reach note.
@Composable
private fun DeviceListStatusLine(device: ListedDevice, onAccount: AccountDeviceRow?) {
    // Status text comes from the derived list status and is drawn in the primary color. A device
    // with no status shows only presence, connection and battery.
    DeviceStatusLine(
        presence = device.presence,
        connection = device.connection,
        battery = device.battery,
        text = device.status?.label?.let { stringResource(it) },
        textColor = MaterialTheme.colorScheme.primary,
        note = if (device.paused) {
            null
        } else {
            // Connected is judged from the computed presence, not from the share or account row.
            rowReachNote(
                device.owner?.reach ?: onAccount?.reach,
                device.owner?.failure ?: onAccount?.failure,
                connected = device.presence == DevicePresence.Connected,
            )
        },
    )
}

/**
 * Small accessors for the edit and draft MutableState holders, used by the rows and their save
 * handlers.
 */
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
    // Example: with name "Studio", a draft of "Studio" or "  " still sends the event below, but no
    // pending indicator starts; "Studio 2" starts it.
    if (!readDraft(draft).isBlank() && readDraft(draft) != name) saving.start()
    // The draft is sent as is, even when blank or unchanged; the account side receives it in every
    // case.
    onAccountEvent(AccountEvent.NameThisDevice(readDraft(draft)))
    // Only the local toggle is cleared; naming stays on while the account reports naming.
    writeEditing(editing, false)
}

@Composable
private fun ThisMacStanding(name: String, standing: String) {
    // An unnamed Mac shows only the standing text; a named one shows it through the formatted
    // standing string.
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
    // Naming shows Save; a signed-in Mac outside naming shows Rename; a signed-out Mac shows no
    // action.
    if (naming) {
        PillButton(stringResource(Res.string.action_save), save, style = PillStyle.Tonal, height = small)
    } else if (signedIn) {
        // Only a signed-in Mac can name itself on the account.
        PillButton(
            stringResource(Res.string.action_rename),
            { writeEditing(editing, true) },
            style = PillStyle.Quiet,
            height = small,
            loading = saving.active,
        )
    }
}

@Composable
private fun ColumnScope.ThisMacNaming(name: String, draft: MutableState<String>, save: () -> Unit) {
    // The typed name is capped at 40 characters.
    DeviceNameField(readDraft(draft), name, { writeDraft(draft, it.take(40)) }, save)
    // Hint under the name field while naming this Mac.
    Text(
        text = stringResource(Res.string.devices_name_this_mac),
        style = MaterialTheme.typography.bodyMedium,
        color = LinkTheme.colors.text2,
    )
}

/**
 * Maps each account device kind to its drawable; the when covers every listed kind with no
 * fallback.
 */
val AccountDeviceKind.icon: DrawableResource
    get() = when (this) {
        AccountDeviceKind.Mac -> DesignRes.drawable.ic_mac
        AccountDeviceKind.Phone -> DesignRes.drawable.ic_phone
        AccountDeviceKind.Device -> DesignRes.drawable.ic_device
    }

@Composable
private fun AccountOnlyRow(
    device: AccountDeviceRow,
    now: Long,
    onAccountEvent: (AccountEvent) -> Unit,
    onBrowse: () -> Unit = {},
) {
    // LocalEditingAccountDevice is read once to seed edit mode. The state below is remembered
    // without a key, so later changes to the local do not reopen or close an existing row.
    val startEditing = LocalEditingAccountDevice.current == device.id
    val editing = remember { mutableStateOf(startEditing) }
    // The draft name is reset to the current name each time editing toggles.
    val draft = remember(readEditing(editing)) { mutableStateOf(device.name) }
    // Shared by the save button and the keyboard Done action, so both send the same rename event
    // and leave edit mode.
    val save = {
        onAccountEvent(AccountEvent.RenameDevice(device.id, readDraft(draft)))
        writeEditing(editing, false)
    }
    val small = LinkTheme.density.smallControl
    // The editor slot is filled only while editing, and paused devices render out of reach.
    DeviceListItem(
        device.name,
        { AccountOnlyTile(device) },
        status = { accountOnlyRowStatus(device, now) },
        outOfReach = device.paused,
        trailing = { accountOnlyRowActions(device, small, onBrowse, editing, save) },
        editor = if (readEditing(editing)) {
            { accountOnlyRowName(device, draft, save) }
        } else {
            null
        },
    )
}

@Composable
private fun accountOnlyRowStatus(
    device: AccountDeviceRow,
    now: Long,
) {
    // Here connected is taken from the account row's state rather than from computed presence;
    // paused devices get no reach note.
    DeviceStatusLine(
        presence = device.presence(now, rememberInternet()),
        connection = device.connection,
        note =
            if (device.paused) {
                null
            } else {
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
    // Editing shows Save and Cancel. Cancel only leaves edit mode, and the draft is discarded when
    // the draft state is rebuilt on that toggle.
    if (readEditing(editing)) {
        PillButton(
            text = stringResource(Res.string.action_save),
            onClick = save,
            style = PillStyle.Tonal,
            height = small,
        )
        PillButton(
            text = stringResource(Res.string.action_cancel),
            onClick = { writeEditing(editing, false) },
            style = PillStyle.Quiet,
            height = small,
        )
    } else {
        // Paused devices show the Pro badge and lose the browse action.
        if (device.paused) {
            ProBadge()
        }
        // Browsing is offered only for unpaused Macs; the pro flag marks it when the BrowseFiles
        // capability is lacking.
        if (device.kind == AccountDeviceKind.Mac && !device.paused) {
            PillButton(
                text = stringResource(Res.string.browse_files_title),
                onClick = onBrowse,
                style = PillStyle.Tonal,
                icon = painterResource(DesignRes.drawable.ic_folder),
                height = small,
                pro = lacks(Capability.BrowseFiles),
                modifier = Modifier.testTag("e2e:mac.browseMac"),
            )
        }
        // Rename stays available outside edit mode, even for paused devices.
        PillButton(
            text = stringResource(Res.string.action_rename),
            onClick = { writeEditing(editing, true) },
            style = PillStyle.Quiet,
            height = small,
        )
    }
}

@Composable
private fun ColumnScope.accountOnlyRowName(
    device: AccountDeviceRow,
    draft: MutableState<String>,
    save: () -> Unit,
) {
    val text = readDraft(draft)
    // The field shows the live draft beside the device's current name; Done and the Save button
    // share one handler.
    DeviceNameField(
        draft = text,
        ownName = device.name,
        // Device names are capped at 40 characters.
        onChange = { newValue -> writeDraft(draft, newValue.take(40)) },
        onSave = save,
    )
}

// Leading tile of a device known only from the account: the Android form's art when
// known, otherwise the account device kind's icon.
@Composable
private fun AccountOnlyTile(device: AccountDeviceRow) {
    // Example: a row with a known form uses that form's icon; a Phone row with no form falls back
    // to ic_phone.
    DeviceTile(icon = painterResource(device.form?.icon ?: device.kind.icon))
}

/**
 * Signed-in accounts read as linked; any other state, including a null account, reads as signed
 * out.
 */
@Composable
private fun thisMacStanding(account: AccountUiState?): String =
    if (account?.signedIn == true) {
        stringResource(Res.string.devices_this_mac_linked)
    } else {
        stringResource(Res.string.account_signed_out)
    }

/**
 * Label shown in the status line for each derived list status.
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
    // Unlike linked rows, shared rows take no file-drop modifier; they keep the invite arrival
    // animation and the same test tag.
    DeviceListItem(
        tv.deviceName,
        { sharedDeviceTile(tv) },
        Modifier.arrivingFromInvite(tv.fingerprint).testTag("e2e:mac.devices.row"),
        { sharedDeviceStatus(tv, now) },
        selected = selected,
        onClick = onClick,
    )
}

@Composable
private fun sharedDeviceTile(tv: SharedDeviceState) {
    // Shared devices always use the generic device kind, refined by the share's form, with the
    // owner shown on the tile.
    DeviceTile(
        icon = DeviceKind.Device.icon(tv.form),
        owner = tv.tileOwner(),
    )
}

@Composable
private fun sharedDeviceStatus(
    tv: SharedDeviceState,
    now: Long,
) {
    // Resolved on every composition, even when not paused, so the same resource call runs in each
    // case.
    val pausedLabel = stringResource(Res.string.sharing_guest_paused)
    DeviceStatusLine(
        presence =
            DevicePresence.of(
                connected = tv.connected,
                seen = null,
                nowMs = now,
            ),
        connection = tv.connection,
        text = if (tv.paused) pausedLabel else null,
        note = if (tv.paused) null else rowReachNote(tv.reach, tv.failure, connected = tv.connected),
    )
}

/**
 * Accessors for the More menu's open flag, shared by the button, the dismiss handler and the Join
 * item.
 */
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
    // The label and icon are fixed. The click handler is remembered per onJoin and closes the menu
    // before calling it, so the menu is already closed when the join flow starts.
    DropdownMenuItem(
        text = ComposableSingletonsMacDevicesSectionKt.joinMenuLabel,
        leadingIcon = { Icon(painterResource(DesignRes.drawable.ic_add), contentDescription = null) },
        onClick =
            remember(onJoin) {
                {
                    setMoreMenuOpen(open, false)
                    onJoin()
                }
            },
    )
}
