package now.getlinked.bluetooth.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.access.domain.DeviceFeature
import now.getlinked.access.domain.DevicePermission
import now.getlinked.access.domain.FeatureBlock
import now.getlinked.access.ui.FeatureAccessCard
import now.getlinked.access.ui.FeatureAccessEvent
import now.getlinked.access.ui.FeatureAccessUiState
import now.getlinked.bluetooth.domain.BluetoothStatus
import now.getlinked.bluetooth.domain.PairedDevice
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.RecentList
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.dimmedUnless
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.bluetooth_empty
import now.getlinked.ui.resources.bluetooth_of_mac
import now.getlinked.ui.resources.bluetooth_of_phone
import now.getlinked.ui.resources.sound_not_allowed
import now.getlinked.ui.resources.sound_not_connected
import org.jetbrains.compose.resources.stringResource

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
    // Once the ask is dismissed, the normal card is shown even though Bluetooth is still not
    // allowed there.
    if (state.asksOtherSide && !state.ask.dismissed) {
        BluetoothNotices(state, onEvent)
        FeatureAccessCard(
            state = FeatureAccessUiState(
                feature = DeviceFeature.MediaOutputs,
                deviceName = state.owner,
                block = FeatureBlock.NeedsPermission(DevicePermission.Bluetooth),
                waiting = state.ask.waiting,
                failure = state.ask.failure,
            ),
            onEvent = remember(onEvent) { { event: FeatureAccessEvent -> when (event) {
                // The generic access events map onto Bluetooth events. Remembering on onEvent
                // keeps the handler stable across recompositions until onEvent itself changes.
                FeatureAccessEvent.GrantPermission -> onEvent(BluetoothEvent.AskBluetooth)
                FeatureAccessEvent.Dismiss -> onEvent(BluetoothEvent.SkipAsk)
            } } },
            modifier = modifier,
            grey = true,
            busy = state.ask.busy,
            title = needsText(state),
            tag = "e2e:bluetooth.askCard",
        )
        // Returning here keeps the card from also drawing the list, which would show
        // BluetoothNotices a second time and put the list under the permission card.
        return
    }
    TonalCard(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(LinkTheme.spacing.s4),
    ) {
        BluetoothList(state, onEvent, startOpen = startOpen)
    }
}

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
    val status = state.bluetooth.devices.status
    BluetoothNotices(state, onEvent)
    Column(
        modifier = modifier.fillMaxWidth().testTag("e2e:bluetooth.list"),
        verticalArrangement = Arrangement.spacedBy(spacing.s2),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(if (state.side == BluetoothSide.Phone) Res.string.bluetooth_of_phone else Res.string.bluetooth_of_mac),
            style = MaterialTheme.typography.titleSmall,
        )
        when {
            // Status is checked before the device list, so a status other than On always shows
            // NotOnRow, even if devices are still listed.
            status != BluetoothStatus.On -> NotOnRow(state, onEvent)
            state.bluetooth.devices.devices.isEmpty() -> Reason(stringResource(Res.string.bluetooth_empty, state.owner))
            else -> RecentList(
                items = state.bluetooth.devices.devices,
                key = remember { { device: PairedDevice -> device.id } },
                modifier = Modifier.dimmedUnless(state.enabled),
                selected = remember(state) { { device: PairedDevice -> state.bluetooth.selectedId.id == device.id } },
                tag = BluetoothTags.more(state.side),
                startOpen = startOpen,
            ) { device ->
                BluetoothRow(
                    state = state,
                    deviceId = device.id,
                    onSelect = { onEvent(BluetoothEvent.Select(device.id)) },
                )
            }
        }
        when {
            // A dismissed ask still reaches the list with asksOtherSide true; no reason is shown
            // then, because the not-on row already covers that case. This when has no else, so
            // when every branch is false nothing is drawn.
            state.asksOtherSide -> Unit
            // Not connected outranks not allowed, so at most one reason shows; when the device is
            // connected and may change, none does.
            !state.connected -> Reason(stringResource(Res.string.sound_not_connected))
            !state.canChange -> Reason(stringResource(Res.string.sound_not_allowed))
        }
    }
}
