package now.getlinked.bluetooth.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.access_ask
import now.getlinked.ui.resources.access_ask_again
import now.getlinked.ui.resources.access_cancel
import now.getlinked.ui.resources.access_waiting
import now.getlinked.ui.resources.bluetooth_allow
import org.jetbrains.compose.resources.stringResource

// Action row shown while Bluetooth is not on: a status text followed by the
// button that fits the current side and access request.
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun NotOnRow(
    state: BluetoothListUiState,
    onEvent: (BluetoothEvent) -> Unit,
) {
    // With no access request there is nothing to show, so the whole row is left out.
    val ask = state.ask ?: return
    val off = state.power == BluetoothPower.TurningOff
    Column {
        FlowRow {
            // While a request is waiting the text is formatted with the owner; otherwise needsText
            // explains what is missing.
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
            // Branch order matters: while turning off no button shows, even if a request is
            // waiting, and this Mac's side always gets Allow, so Cancel only appears for the other
            // side.
            when {
                off -> {}
                state.side == BluetoothSide.ThisMac -> PillButton(
                    text = stringResource(Res.string.bluetooth_allow),
                    onClick = { onEvent(BluetoothEvent.Allow) },
                    style = PillStyle.Tonal,
                    size = LinkTheme.density.smallControl,
                )
                // On the other side a waiting request can only be cancelled, not asked again.
                ask.waiting -> PillButton(
                    text = stringResource(Res.string.access_cancel),
                    onClick = { onEvent(BluetoothEvent.Cancel) },
                    style = PillStyle.Neutral,
                    size = LinkTheme.density.smallControl,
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
                    size = LinkTheme.density.smallControl,
                    loading = ask.busy,
                )
            }
        }
    }
}
