/*
 * Renders the paired Bluetooth devices of one side (this Mac, another Mac, or a phone) and turns
 * taps into BluetoothEvent values passed to a caller-supplied handler. BluetoothCard picks one of
 * two layouts: a permission card when another side has not allowed Bluetooth and the ask is still
 * open, or a TonalCard that holds BluetoothList. BluetoothList shows a title, then a row for a
 * non-On status, an empty text, or a RecentList of DeviceRow items, and ends with a reason line
 * when changes are blocked. Each DeviceRow looks up its running job in state.bluetooth.jobs by
 * device id to choose its spinner, note text and colour. Notices go out through a snackbar keyed
 * by noticeId, which sends NoticeShown back with that id, and the previews wrap the card in
 * pointer or touch density frames with a handler that ignores every event.
 */
package now.getlinked.bluetooth.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import now.getlinked.access.domain.AskFailure
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.DevicePermission
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.access.ui.FeatureAccessCard
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.access.ui.text
import now.getlinked.bluetooth.domain.BluetoothJob
import now.getlinked.bluetooth.domain.BluetoothProgress
import now.getlinked.bluetooth.domain.BluetoothStatus
import now.getlinked.bluetooth.domain.PairedDevice
import now.getlinked.bluetooth.domain.PairedDeviceKind
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.RecentList
import now.getlinked.designsystem.components.SnackbarOn
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.designsystem.components.dimmedUnless
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.ic_headphones
import now.getlinked.designsystem.resources.ic_keyboard
import now.getlinked.designsystem.resources.ic_mouse
import now.getlinked.designsystem.resources.ic_speaker
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.access_ask
import now.getlinked.ui.resources.access_ask_again
import now.getlinked.ui.resources.access_cancel
import now.getlinked.ui.resources.access_waiting
import now.getlinked.ui.resources.bluetooth_allow
import now.getlinked.ui.resources.bluetooth_ask
import now.getlinked.ui.resources.bluetooth_ask_failed
import now.getlinked.ui.resources.bluetooth_ask_not_connected
import now.getlinked.ui.resources.bluetooth_asked
import now.getlinked.ui.resources.bluetooth_asked_already_allowed
import now.getlinked.ui.resources.bluetooth_asking
import now.getlinked.ui.resources.bluetooth_choose_on_phone
import now.getlinked.ui.resources.bluetooth_connect
import now.getlinked.ui.resources.bluetooth_connect_failed
import now.getlinked.ui.resources.bluetooth_connected
import now.getlinked.ui.resources.bluetooth_connected_battery
import now.getlinked.ui.resources.bluetooth_connecting
import now.getlinked.ui.resources.bluetooth_disconnect
import now.getlinked.ui.resources.bluetooth_disconnect_failed
import now.getlinked.ui.resources.bluetooth_disconnecting
import now.getlinked.ui.resources.bluetooth_empty
import now.getlinked.ui.resources.bluetooth_needs_mac
import now.getlinked.ui.resources.bluetooth_needs_mac_there
import now.getlinked.ui.resources.bluetooth_needs_phone
import now.getlinked.ui.resources.bluetooth_not_connected
import now.getlinked.ui.resources.bluetooth_of_mac
import now.getlinked.ui.resources.bluetooth_of_phone
import now.getlinked.ui.resources.bluetooth_off
import now.getlinked.ui.resources.sound_not_allowed
import now.getlinked.ui.resources.sound_not_connected
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Bluetooth devices in a tonal card. When the other side has not allowed Bluetooth and the ask
 * has not been dismissed, a permission card is shown instead.
 */
@Composable
fun BluetoothCard(
    state: BluetoothListUiState,
    onEvent: (BluetoothEvent) -> Unit,
    modifier: Modifier = Modifier,
    startOpen: Boolean = false,
) {
    // asksOtherSide needs side != ThisMac and status NotAllowed; once the ask is dismissed this
    // branch is skipped and the TonalCard path shows NotOnRow instead, because NotAllowed is not
    // On.
    if (state.asksOtherSide && !state.ask.dismissed) {
        // BluetoothList also composes the notices, but this branch returns before the list, so
        // each path composes BluetoothNotices once.
        BluetoothNotices(state, onEvent)
        // The feature (MediaOutputs) and the permission (Bluetooth) are fixed here; waiting,
        // failure and busy come from state.ask, and the body text is the same needsText that
        // NotOnRow uses.
        FeatureAccessCard(
            state = FeatureAccessUiState(
                feature = DeviceFeature.MediaOutputs,
                deviceName = state.owner,
                block = FeatureBlock.NeedsPermission(DevicePermission.Bluetooth),
                waiting = state.ask.waiting,
                failure = state.ask.failure,
            ),
            onEvent = remember(onEvent) { { event: FeatureAccessEvent -> bluetoothCardOnEvent(onEvent, event) } },
            modifier = modifier,
            dismissible = true,
            busy = state.ask.busy,
            body = needsText(state),
            tag = "e2e:bluetooth.askCard",
        )
        // Returning here keeps the TonalCard and its list from being composed under the permission
        // card.
        return
    }
    // Only the layout chosen above is drawn here: the list, with spacing.s4 padding inside the
    // card.
    TonalCard(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(LinkTheme.spacing.s4),
    ) {
        bluetoothCardContent(state, onEvent, startOpen, this)
    }
}

/**
 * Label for the ask button: the "asking" string while a request is waiting, otherwise the plain
 * ask string.
 */
private val BluetoothAsk.label get() =
    if (waiting) Res.string.bluetooth_asking else Res.string.bluetooth_ask

// True when another side (not this Mac) has to be asked because Bluetooth is not allowed there.
private val BluetoothListUiState.asksOtherSide: Boolean
    get() = side != BluetoothSide.ThisMac && bluetooth.devices.status == BluetoothStatus.NotAllowed

/**
 * Bluetooth devices, selectable, then the reason they cannot change when they cannot:
 * not connected, or not allowed. While the other side is being asked, no reason is shown.
 */
@Composable
fun BluetoothList(
    state: BluetoothListUiState,
    onEvent: (BluetoothEvent) -> Unit,
    modifier: Modifier = Modifier,
    startOpen: Boolean = false,
) {
    val spacing = LinkTheme.spacing
    // The status read here decides which of the three branches below draws the middle of the list.
    val status = state.bluetooth.devices.status
    // Notices are composed before the Column, so they do not take part in its spacedBy layout.
    BluetoothNotices(state, onEvent)
    Column(
        modifier = modifier.fillMaxWidth().testTag("e2e:bluetooth.list"),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        // Only the Phone side gets the phone title; ThisMac and Mac both use the Mac title.
        Text(
            text = stringResource(if (state.side == BluetoothSide.Phone) Res.string.bluetooth_of_phone else Res.string.bluetooth_of_mac),
            style = MaterialTheme.typography.titleSmall,
        )
        // Branch order matters: any status other than On (Off, NotAllowed or another) shows
        // NotOnRow before the device list is checked, so an empty list while Off still shows the
        // off row. Otherwise RecentList keys rows by device id, dims itself unless state.enabled,
        // and pins devices that are connected or have an entry in jobs; the pin lambda is
        // remembered per state value, so it is rebuilt only when the state changes.
        when {
            status != BluetoothStatus.On -> NotOnRow(state, onEvent)
            // An empty device list with status On shows a single reason line that names the owner.
            state.bluetooth.devices.devices.isEmpty() -> Reason(stringResource(Res.string.bluetooth_empty, state.owner))
            else -> RecentList(
                items = state.bluetooth.devices.devices,
                key = ::deviceIdOf,
                modifier = Modifier.dimmedUnless(state.enabled),
                pinned = remember(state) { { device: PairedDevice -> isConnectedOrHasJob(state, device) } },
                moreTag = BluetoothTags.more(state.side),
                startOpen = startOpen,
            ) { device ->
                bluetoothListDeviceRow(state, onEvent, device)
            }
        }
        when {
            // While another side is being asked, no reason is shown; otherwise "not connected"
            // takes precedence over "not allowed", and when both connected and canChange hold
            // nothing is added.
            state.asksOtherSide -> Unit
            !state.connected -> Reason(stringResource(Res.string.sound_not_connected))
            !state.canChange -> Reason(stringResource(Res.string.sound_not_allowed))
        }
    }
}

@Composable
private fun BluetoothNotices(state: BluetoothListUiState, onEvent: (BluetoothEvent) -> Unit) {
    // A null notice gives a null message; every other notice kind maps to its own string that
    // names the owner.
    val text = when (state.notice) {
        null -> null
        BluetoothNotice.Asked -> {
            stringResource(Res.string.bluetooth_asked, state.owner)
        }
        BluetoothNotice.Allowed -> {
            stringResource(Res.string.bluetooth_asked_already_allowed, state.owner)
        }
        BluetoothNotice.NotConnected -> {
            stringResource(Res.string.bluetooth_ask_not_connected, state.owner)
        }
        BluetoothNotice.Failed -> {
            stringResource(Res.string.bluetooth_ask_failed, state.owner)
        }
    }
    // The snackbar is keyed by noticeId, and its callback sends that same id back in NoticeShown,
    // so the handler can tell which notice was shown.
    SnackbarOn(message = text, key = state.noticeId) {
        onEvent(BluetoothEvent.NoticeShown(id = state.noticeId))
    }
}

@Composable
private fun needsText(state: BluetoothListUiState) = when {
    // Off is checked first, so a switched-off radio shows the off text whatever the side.
    state.bluetooth.devices.status == BluetoothStatus.Off -> {
        stringResource(Res.string.bluetooth_off, state.owner)
    }
    // Only this Mac's text leaves out the owner; the others insert state.owner.
    state.side == BluetoothSide.ThisMac -> {
        stringResource(Res.string.bluetooth_needs_mac)
    }
    state.side == BluetoothSide.Mac -> {
        // Any side that is neither ThisMac nor Mac, such as Phone, falls to the phone text; for
        // example, side Phone with status NotAllowed gives bluetooth_needs_phone with the owner
        // filled in.
        stringResource(Res.string.bluetooth_needs_mac_there, state.owner)
    }
    else -> stringResource(Res.string.bluetooth_needs_phone, state.owner)
}

@Composable
private fun Reason(text: String) {
    // Reasons use the secondary text colour at bodySmall size, so they read as notes under the
    // list.
    Text(text = text, color = LinkTheme.colors.text2, style = MaterialTheme.typography.bodySmall)
}

// Action row shown while Bluetooth is not on: a status text followed by the
// button that fits the current side and access request.
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun NotOnRow(
    state: BluetoothListUiState,
    onEvent: (BluetoothEvent) -> Unit,
) {
    // The ask state decides both the status text and which button appears beside it.
    val ask = state.ask
    val off = state.bluetooth.devices.status == BluetoothStatus.Off
    Column {
        // The text has weight 1 and a minimum width of bluetoothRowText, so on narrow widths
        // FlowRow wraps the button onto its own line instead of squeezing the text.
        FlowRow {
            Text(
                text = if (ask.waiting) {
                    stringResource(Res.string.access_waiting, state.owner)
                } else {
                    needsText(state)
                },
                modifier = Modifier
                    .weight(1f)
                    .widthIn(min = LinkSizes.bluetoothRowText),
                color = LinkTheme.colors.text2,
                style = MaterialTheme.typography.bodySmall,
            )
            // Button order: Off shows no button; ThisMac always gets Allow, whatever the ask
            // state; another side gets Cancel while waiting, otherwise Ask. For example, side
            // Phone, NotAllowed, failure Declined and not waiting gives "ask again", and a tap
            // sends Allow.
            when {
                off -> {}
                state.side == BluetoothSide.ThisMac -> PillButton(
                    text = stringResource(Res.string.bluetooth_allow),
                    onClick = { onEvent(BluetoothEvent.Allow) },
                    style = PillStyle.Tonal,
                    height = LinkTheme.density.smallControl,
                )
                // Placed after the ThisMac case, so Cancel only appears when a different side is
                // being asked.
                ask.waiting -> PillButton(
                    text = stringResource(Res.string.access_cancel),
                    onClick = { onEvent(BluetoothEvent.Cancel) },
                    style = PillStyle.Neutral,
                    height = LinkTheme.density.smallControl,
                )
                else -> PillButton(
                    text = stringResource(
                        if (ask.failure != null) Res.string.access_ask_again else Res.string.access_ask,
                        state.owner,
                    ),
                    // Ignore taps while a request is already in flight.
                    onClick = { if (!ask.busy) onEvent(BluetoothEvent.Allow) },
                    modifier = Modifier.testTag("e2e:bluetooth.askRow.ask"),
                    style = PillStyle.Tonal,
                    height = LinkTheme.density.smallControl,
                    loading = ask.busy,
                )
            }
        }
    }
}

@Composable
private fun DeviceRow(
    device: PairedDevice,
    job: BluetoothJob?,
    enabled: Boolean,
    onEvent: (BluetoothEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    // connect is the target state: true when the device is disconnected, so the button sends
    // Set(id, true) to connect or Set(id, false) to disconnect.
    val connect = !device.connected
    // A null job or any progress other than Working leaves the button in place; Choosing and
    // Failed show the button along with their note.
    val working = job?.progress == BluetoothProgress.Working
    // The row tag carries the device id, and the action box below reuses it with an ".action"
    // suffix so tests can reach the button or spinner.
    FlowRow(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = LinkTheme.density.rowMin)
            .testTag(BluetoothTags.device(device.id)),
        horizontalArrangement = Arrangement.spacedBy(spacing.s3),
        verticalArrangement = Arrangement.spacedBy(spacing.s1),
        itemVerticalAlignment = Alignment.CenterVertically,
    ) {
        // The 44dp box holds a 22dp icon, so icons of different shapes line up; connected devices
        // are tinted with the success colour.
        Box(Modifier.size(44.dp), contentAlignment = Alignment.Center) {
            Icon(
                painterResource(device.kind.icon),
                contentDescription = null,
                tint = if (device.connected) LinkTheme.colors.success else MaterialTheme.colorScheme.onSurface,
                modifier = Modifier.size(22.dp),
            )
        }
        Column(
            // Grows to share the line, and wraps so the action drops below a long name when the width is narrow.
            modifier = Modifier.weight(1f).widthIn(min = 160.dp),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            // Long device names are cut to one line with an ellipsis, so the row height stays set
            // by rowMin and the note.
            Text(
                device.name,
                style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Medium),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            DeviceNote(device = device, job = job)
        }
        Box(Modifier.testTag(BluetoothTags.device(device.id) + ".action")) {
            // While a job is Working, a small spinner takes the button's place, so a second Set
            // cannot be sent for that device.
            if (working) {
                CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
            } else {
                // The button is disabled when state.enabled is false, which matches the dimmed
                // list in BluetoothList.
                OutlinedButton(
                    onClick = { onEvent(BluetoothEvent.Set(device.id, connect)) },
                    enabled = enabled,
                ) {
                    Text(
                        stringResource(
                            if (connect) Res.string.bluetooth_connect else Res.string.bluetooth_disconnect
                        )
                    )
                }
            }
        }
    }
}

/**
 * Sets both contentDescription and stateDescription to the same label, without merging the
 * semantics of child nodes.
 */
private fun Modifier.semanticsLabel(label: String): Modifier =
    semantics(mergeDescendants = false) {
        contentDescription = label
        this.stateDescription = label
    }

// One line that explains the row.
@Composable
private fun DeviceNote(device: PairedDevice, job: BluetoothJob?) {
    val colors = LinkTheme.colors
    // The job's progress wins over the device's own state; only with no job does the note come
    // from connected and battery.
    val (text, color) = when (job?.progress) {
        // Working shows "connecting" or "disconnecting" from job.connect, in the secondary text
        // colour.
        BluetoothProgress.Working -> stringResource(
            if (job.connect) Res.string.bluetooth_connecting else Res.string.bluetooth_disconnecting
        ) to colors.text2
        // Choosing asks the user to finish on the phone and uses the primary colour.
        BluetoothProgress.Choosing ->
            stringResource(Res.string.bluetooth_choose_on_phone) to MaterialTheme.colorScheme.primary
        // Failed names the direction that failed, taken from job.connect, in the error colour.
        BluetoothProgress.Failed -> stringResource(
            if (job.connect) Res.string.bluetooth_connect_failed else Res.string.bluetooth_disconnect_failed
        ) to MaterialTheme.colorScheme.error
        // With no job: a disconnected device shows "not connected"; a connected one shows its
        // battery, passed through toInt(), when known, and plain "connected" when battery is null.
        null -> (if (!device.connected) stringResource(Res.string.bluetooth_not_connected) else
            device.battery?.let { stringResource(Res.string.bluetooth_connected_battery, it.toInt()) }
                ?: stringResource(Res.string.bluetooth_connected)) to colors.text2
    }
    Text(
        text,
        style = MaterialTheme.typography.bodySmall,
        color = color,
    )
}

private val PairedDeviceKind.icon: DrawableResource
    get() = when (this) {
        PairedDeviceKind.Headphones -> DesignRes.drawable.ic_headphones
        PairedDeviceKind.Speaker -> DesignRes.drawable.ic_speaker
        PairedDeviceKind.Keyboard -> DesignRes.drawable.ic_keyboard
        PairedDeviceKind.Mouse -> DesignRes.drawable.ic_mouse
        PairedDeviceKind.Other -> DesignRes.drawable.ic_device
    }

@Composable
private fun PointerFrame(state: BluetoothListUiState, startOpen: Boolean = false) {
    // Pointer density sets the control and row sizes used by the previews that run through this
    // frame.
    LinkTheme(density = LinkDensity.Pointer) { pointerFrameContent(state, startOpen) }
}

@Composable
private fun PhoneFrame(state: BluetoothListUiState, startOpen: Boolean = false) {
    // Touch density gives the phone previews the larger touch-sized controls.
    LinkTheme(density = LinkDensity.Touch) { phoneFrameContent(state, startOpen) }
}

/**
 * The folded and open previews differ only in startOpen, which is passed through to RecentList.
 */
@Preview
@Composable
private fun BluetoothListFoldedPreview() = PointerFrame(BluetoothSamples.many)

@Preview
@Composable
private fun BluetoothListOpenPreview() = PointerFrame(BluetoothSamples.many, startOpen = true)

@Preview
@Composable
private fun BluetoothListFoldedWorkingPreview() = PointerFrame(BluetoothSamples.manyConnecting)

/**
 * Phone-framed previews copy the sample with side Mac, so the list shows the Mac title and texts
 * that name the Mac's owner.
 */
@Preview
@Composable
private fun BluetoothListOnPhoneFoldedPreview() = PhoneFrame(
    state = BluetoothSamples.many.copy(side = BluetoothSide.Mac),
)

@Preview
@Composable
private fun BluetoothListOnPhoneOpenPreview() = PhoneFrame(
    state = BluetoothSamples.many.copy(side = BluetoothSide.Mac),
    startOpen = true,
)

@Preview
@Composable
private fun BluetoothListPreview() = PointerFrame(BluetoothSamples.thisMac)

@Preview
@Composable
private fun BluetoothListConnectingPreview() = PointerFrame(BluetoothSamples.connecting)

@Preview
@Composable
private fun BluetoothListDisconnectingPreview() = PointerFrame(BluetoothSamples.disconnecting)

@Preview
@Composable
private fun BluetoothListFailedPreview() = PointerFrame(BluetoothSamples.failed)

@Preview
@Composable
private fun BluetoothListEmptyPreview() = PointerFrame(BluetoothSamples.empty)

@Preview
@Composable
private fun BluetoothListOffPreview() = PointerFrame(BluetoothSamples.off)

@Preview
@Composable
private fun BluetoothListNeedsMacPreview() = PointerFrame(BluetoothSamples.needsMac)

@Preview
@Composable
private fun BluetoothListPhonePreview() = PointerFrame(BluetoothSamples.phone)

@Preview
@Composable
private fun BluetoothListChoosingPreview() = PointerFrame(BluetoothSamples.choosing)

@Preview
@Composable
private fun BluetoothListNeedsPhonePreview() =
    PointerFrame(BluetoothSamples.needsPhone)

/**
 * This preview and the next three change only the ask on the needsPhone sample: busy, waiting,
 * declined and dismissed.
 */
@Preview
@Composable
private fun BluetoothListNeedsPhoneAskingPreview() = PointerFrame(
    BluetoothSamples.needsPhone.copy(ask = BluetoothAsk(busy = true)),
)

@Preview
@Composable
private fun BluetoothListNeedsPhoneWaitingPreview() = PointerFrame(
    BluetoothSamples.needsPhone.copy(ask = BluetoothAsk(waiting = true)),
)

@Preview
@Composable
private fun BluetoothListNeedsPhoneDeclinedPreview() = PointerFrame(
    BluetoothSamples.needsPhone.copy(ask = BluetoothAsk(failure = AskFailure.Declined)),
)

/**
 * With the ask dismissed, BluetoothCard skips the permission card, so this shows the list and its
 * NotOnRow, if the sample's status allows it.
 */
@Preview
@Composable
private fun BluetoothListNeedsPhoneDismissedPreview() = PointerFrame(
    BluetoothSamples.needsPhone.copy(ask = BluetoothAsk(dismissed = true)),
)

// Phone-sized previews, one per distinct state of the Bluetooth list, each wrapped by PhoneFrame.
@Preview
@Composable
private fun BluetoothListOnPhonePreview() = PhoneFrame(BluetoothSamples.mac)

@Preview
@Composable
private fun BluetoothListOnPhoneConnectingPreview() = PhoneFrame(BluetoothSamples.connecting.copy(side = BluetoothSide.Mac))

@Preview
@Composable
private fun BluetoothListOnPhoneFailedPreview() = PhoneFrame(BluetoothSamples.failed.copy(side = BluetoothSide.Mac))

@Preview
@Composable
private fun BluetoothListOnPhoneEmptyPreview() = PhoneFrame(BluetoothSamples.empty.copy(side = BluetoothSide.Mac))

@Preview
@Composable
private fun BluetoothListOnPhoneOffPreview() = PhoneFrame(BluetoothSamples.off.copy(side = BluetoothSide.Mac))

@Preview
@Composable
private fun BluetoothListOnPhoneNeedsMacPreview() = PhoneFrame(BluetoothSamples.needsMacThere)

@Preview
@Composable
private fun BluetoothListOnPhoneNeedsMacAskingPreview() = PhoneFrame(BluetoothSamples.needsMacThere.copy(ask = BluetoothAsk(busy = true)))

@Preview
@Composable
private fun BluetoothListOnPhoneNeedsMacDismissedPreview() = PhoneFrame(BluetoothSamples.needsMacThere.copy(ask = BluetoothAsk(dismissed = true)))

/**
 * canChange false with connected true adds the "not allowed" reason under the list.
 */
@Preview
@Composable
private fun BluetoothListOnPhoneNoOverridePreview() = PhoneFrame(BluetoothSamples.mac.copy(canChange = false))

/**
 * connected false adds the "not connected" reason, which comes before the canChange check.
 */
@Preview
@Composable
private fun BluetoothListOnPhoneNotConnectedPreview() = PhoneFrame(BluetoothSamples.mac.copy(connected = false))

/** Maps the access card's events to the matching Bluetooth events. */
private fun bluetoothCardOnEvent(onEvent: (BluetoothEvent) -> Unit, event: FeatureAccessEvent): Unit = onEvent(
    when (event) {
        // The card's Ask sends the same Allow event as the ask button in NotOnRow, so both paths
        // reach one handler.
        FeatureAccessEvent.Ask -> BluetoothEvent.Allow
        FeatureAccessEvent.Cancel -> BluetoothEvent.Cancel
        // Dismiss sets up the state in which BluetoothCard, on its next pass, skips the permission
        // card.
        FeatureAccessEvent.Dismiss -> BluetoothEvent.Dismiss
    },
)

/** The card's content: the list with its default modifier. */
@Composable
private fun bluetoothCardContent(state: BluetoothListUiState, onEvent: (BluetoothEvent) -> Unit, startOpen: Boolean, tonalCard: ColumnScope) =
    BluetoothList(state, onEvent, startOpen = startOpen)

/** Key of a device row. */
private fun deviceIdOf(device: PairedDevice): Any = device.id

/** Whether the device is connected or has a job running. */
private fun isConnectedOrHasJob(state: BluetoothListUiState, device: PairedDevice): Boolean = device.connected || state.bluetooth.jobs.containsKey(device.id)

/** Row of one device, with its running job if any. */
@Composable
private fun bluetoothListDeviceRow(state: BluetoothListUiState, onEvent: (BluetoothEvent) -> Unit, device: PairedDevice) =
    DeviceRow(device, state.bluetooth.jobs[device.id], state.enabled, onEvent)

// Shows a BluetoothCard in a fixed-width box for the pointer frame; events are ignored.
@Composable
private fun pointerFrameContent(state: BluetoothListUiState, startOpen: Boolean) {
    // The preview card gets the fixed mediaCardPreview width, so wrapping and folding can be
    // checked at that size.
    Box(
        modifier =
            Modifier
                .width(LinkSizes.mediaCardPreview)
                .padding(LinkTheme.spacing.s2),
        contentAlignment = Alignment.TopStart,
    ) {
        // An empty handler: taps in previews change nothing, so each preview shows only the state
        // it was given.
        BluetoothCard(state, onEvent = {}, startOpen = startOpen)
    }
}

// Shows a BluetoothCard at phone width on the wallpaper; events are ignored.
@Composable
private fun phoneFrameContent(state: BluetoothListUiState, startOpen: Boolean) {
    // The phone frame sets the card on the wallpaper at phoneWidth, with a wider s4 padding than
    // the pointer frame.
    Wallpaper {
        Box(
            modifier =
                Modifier
                    .width(LinkSizes.phoneWidth)
                    .padding(LinkTheme.spacing.s4),
            contentAlignment = Alignment.TopStart,
        ) {
            // As in the pointer frame, events are dropped, so the preview stays in its sample
            // state.
            BluetoothCard(state, onEvent = {}, startOpen = startOpen)
        }
    }
}
