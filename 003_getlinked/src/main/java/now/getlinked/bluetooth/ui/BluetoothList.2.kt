package now.getlinked.bluetooth.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import org.jetbrains.compose.resources.stringResource

import now.getlinked.access.ui.text
import now.getlinked.bluetooth.domain.BluetoothStatus
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.SnackbarOn
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.bluetooth_ask
import now.getlinked.ui.resources.bluetooth_ask_failed
import now.getlinked.ui.resources.bluetooth_ask_not_connected
import now.getlinked.ui.resources.bluetooth_asked
import now.getlinked.ui.resources.bluetooth_asked_already_allowed
import now.getlinked.ui.resources.bluetooth_asking
import now.getlinked.ui.resources.bluetooth_needs_mac
import now.getlinked.ui.resources.bluetooth_needs_mac_there
import now.getlinked.ui.resources.bluetooth_needs_phone
import now.getlinked.ui.resources.bluetooth_off

/**
 * The button shows the asking label while an ask is waiting.
 */
private val BluetoothAsk.label get() =
    if (waiting) Res.string.bluetooth_asking else Res.string.bluetooth_ask

@Composable
private fun BluetoothNotices(state: BluetoothListUiState, onEvent: (BluetoothEvent) -> Unit) {
    // No notice gives null text, and every notice text is filled in with the owner.
    val text = when (state.notice) {
        null -> null
        BluetoothNotice.Asked -> {
            stringResource(Res.string.bluetooth_asked, state.owner)
        }
        BluetoothNotice.AlreadyAllowed -> {
            stringResource(Res.string.bluetooth_asked_already_allowed, state.owner)
        }
        BluetoothNotice.NotConnected -> {
            stringResource(Res.string.bluetooth_ask_not_connected, state.owner)
        }
        BluetoothNotice.Failed -> {
            stringResource(Res.string.bluetooth_ask_failed, state.owner)
        }
    }
    // The acknowledgement carries the same noticeId the snackbar was given.
    SnackbarOn(text = text, id = state.noticeId) {
        onEvent(BluetoothEvent.NoticeShown(id = state.noticeId))
    }
}

@Composable
private fun needsText(state: BluetoothListUiState) = when {
    // Off is checked first, so a powered-off adapter shows the off text whatever the side is.
    state.bluetooth.devices.status == BluetoothStatus.Off -> {
        stringResource(Res.string.bluetooth_off, state.owner)
    }
    // This is the only text that takes no owner argument.
    state.side == BluetoothSide.ThisMac -> {
        stringResource(Res.string.bluetooth_needs_mac)
    }
    state.side == BluetoothSide.Mac -> {
        stringResource(Res.string.bluetooth_needs_mac_there, state.owner)
    }
    else -> stringResource(Res.string.bluetooth_needs_phone, state.owner)
}

// Ask row, followed by the failure of the last ask once it is no longer waiting.
@Composable
private fun NotOnRow(state: BluetoothListUiState, onEvent: (BluetoothEvent) -> Unit) {
    val off = state.bluetooth.devices.status == BluetoothStatus.Off
    val ask = state.ask
    Column(verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1), horizontalAlignment = Alignment.Start) {
        FlowRow(modifier = Modifier.fillMaxWidth().testTag(tag = "e2e:bluetooth.askRow"), horizontalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s2), verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s1), itemVerticalAlignment = Alignment.CenterVertically) {
            // Disabled while off or while an ask is waiting, so a second Ask cannot be sent before
            // the first one resolves.
            Button(onClick = { onEvent(BluetoothEvent.Ask) }, enabled = !off && !ask.waiting) {
                Text(text = stringResource(ask.label))
            }
            Reason(needsText(state = state))
        }
        // Hiding the failure while waiting keeps the last ask's error from showing under a new
        // attempt.
        if (!ask.waiting) {
            val failure = ask.failure
            if (failure != null) {
                Text(text = stringResource(failure.text, state.owner), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            }
        }
    }
}

@Composable
private fun Reason(text: String) {
    Text(text = text, color = LinkTheme.colors.text2, style = MaterialTheme.typography.bodySmall)
}
