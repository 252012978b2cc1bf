package now.getlinked.link.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import now.getlinked.account.ui.RemoveFromAccountButton
import now.getlinked.designsystem.LinkTheme
import now.getlinked.devicesharing.ui.SharedDeviceOwnProNote
import now.getlinked.devicesharing.ui.SharedWithRow
import now.getlinked.devicesharing.ui.SharingPausedCard
import now.getlinked.link.application.UseState
import now.getlinked.link.domain.ReachFailure
import now.getlinked.tvremote.ui.DeviceShareEntry
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.sharing_guest_locked_hint
import now.getlinked.ui.resources.sharing_guest_paused_body
import org.jetbrains.compose.resources.stringResource

// Body of the device page scaffold.
@Composable
private fun ColumnScope.AndroidDevicePageContent(
    device: AndroidDeviceUiState,
    retry: RetryHandover,
    onEvent: (AndroidDeviceEvent) -> Unit,
    onGetPro: () -> Unit,
    share: DeviceShareEntry?,
    onRemove: (() -> Unit)?,
) {
    if (device.paused) {
        Text(
            stringResource(Res.string.sharing_guest_paused_body, device.owner?.firstName.orEmpty()),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
    }
    // Reach before any tile: a named recovery note when a failure is known,
    // otherwise the plain status line.
    if (!device.paused && !device.connected) {
        // A failure carried by the use state wins over the device's stored failure.
        val failure = (device.use as? UseState.Failed)?.failure ?: device.failure
        // The recovery note shows only when nothing is connecting, a failure is known, no retry is
        // running and no stage is set; every other case falls back to the status line.
        if (device.use != UseState.Connecting && failure != null && !retry.active && device.stage == null) {
            ReachFailureNote(
                reason = failure,
                name = device.name,
                onRetry = remember(retry, onEvent, device) {
                    {
                        // The retry is started before the connect request, so the note's
                        // retry.active check already holds when the request goes out.
                        retry.start()
                        onEvent(AndroidDeviceEvent.Connect(device.id))
                    }
                },
                onTurnOnRelay = remember(onEvent, device) {
                    { onEvent(AndroidDeviceEvent.TurnOnRelay(device.id)) }
                },
                onAllowNearby = remember(onEvent, device) {
                    { onEvent(AndroidDeviceEvent.AllowNearby(device.id)) }
                },
            )
        } else {
            ReachStatusLine(device.reach, null, use = device.use)
        }
    }
    ActionTiles(device, onEvent)
    val owner = device.owner
    // The locked hint shows only for a shared device (owner known) with locked actions, no About
    // action, and not paused.
    if (owner != null && device.locked.isNotEmpty() && device.actions.none { it == AndroidAction.About } && !device.paused) {
        Text(
            stringResource(Res.string.sharing_guest_locked_hint, owner.firstName),
            modifier = Modifier.fillMaxWidth().testTag("e2e:sharing.lockedHint"),
            color = LinkTheme.colors.text2,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
    }
    if (device.paused) device.owner?.let { SharedDeviceOwnProNote(it.firstName) }
    if (share != null) {
        val openShare = remember(onEvent, device) { { onEvent(AndroidDeviceEvent.Act(device.id, AndroidAction.Share)) } }
        if (share.paused) {
            // With no share row, the owner name is empty.
            SharingPausedCard(
                ownerName = share.row?.names?.joinToString(", ").orEmpty(),
                onGetPro = onGetPro,
                onManage = openShare,
            )
        } else {
            share.row?.let { SharedWithRow(it, openShare, Modifier.fillMaxWidth()) }
        }
    }
    // Only the device's own account (no owner) may remove it, and only while signed in; a null
    // onRemove hides the button.
    if (device.owner == null && !device.signedOut) onRemove?.let { RemoveFromAccountButton(device.name, it) }
}
