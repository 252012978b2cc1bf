package now.getlinked.offline.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.Dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_bluetooth
import now.getlinked.link.ui.DeviceTile
import now.getlinked.offline.domain.FindNearbyStep
import now.getlinked.ui.resources.Res as StringRes
import now.getlinked.ui.resources.offline_walk_connected_direct
import now.getlinked.ui.resources.offline_walk_connected_hotspot
import now.getlinked.ui.resources.offline_walk_connecting_direct
import now.getlinked.ui.resources.offline_walk_connecting_hotspot
import now.getlinked.ui.resources.offline_walk_connecting_hotspot_wired
import now.getlinked.ui.resources.offline_walk_turn_on
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/** The Bluetooth icon at the radar's centre, scaled to the radar's size. */
@Composable
private fun RadarCenter(size: Dp) {
    Box(contentAlignment = Alignment.Center) {
        // The icon is 17% of the radar's size, so a 200.dp radar gives a 34.dp icon. It has no
        // content description of its own.
        Icon(
            painterResource(Res.drawable.ic_bluetooth),
            contentDescription = null,
            modifier = Modifier.size(size * 0.17f),
        )
    }
}

@Composable
private fun ColumnScope.AccessStep(step: FindNearbyStep, state: OfflineHomeUiState, onEvent: (OfflineEvent) -> Unit) {
    // The cast throws ClassCastException unless the step is FindNearbyStep.NeedsAccess, so callers
    // must route only that step here.
    AccessFix((step as FindNearbyStep.NeedsAccess).access, state.hotspot, onEvent)
}

/** One tap turns nearby on. */
@Composable
private fun ColumnScope.TurnOnButton(onEvent: (OfflineEvent) -> Unit) {
    // Remembered against onEvent so the click lambda keeps its identity across recompositions.
    PillButton(
        text = stringResource(StringRes.string.offline_walk_turn_on),
        onClick = remember(onEvent) { { onEvent(OfflineEvent.TurnOnNearby) } },
        modifier = Modifier.testTag("e2e:offline.turnOn"),
        style = PillStyle.Primary,
    )
}

@Composable
private fun ColumnScope.ConnectingText(state: OfflineHomeUiState) {
    // leavesWifi is only read when hotspot is on. A direct connection always gets the direct text,
    // whatever leavesWifi says.
    val resource =
        when {
            !state.hotspot -> StringRes.string.offline_walk_connecting_direct
            state.leavesWifi -> StringRes.string.offline_walk_connecting_hotspot
            else -> StringRes.string.offline_walk_connecting_hotspot_wired
        }
    Text(
        text = stringResource(resource),
        color = LinkTheme.colors.text2,
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
private fun ColumnScope.ConnectedText(state: OfflineHomeUiState) {
    // Unlike the connecting text, this does not depend on leavesWifi.
    val resource =
        if (state.hotspot) {
            StringRes.string.offline_walk_connected_hotspot
        } else {
            StringRes.string.offline_walk_connected_direct
        }
    Text(
        text = stringResource(resource),
        color = LinkTheme.colors.text2,
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
private fun FoundDeviceIcon(device: OfflineDevice) {
    DeviceTile(painterResource(device.icon))
}

@Composable
private fun RowScope.FoundDeviceButton(
    device: OfflineDevice,
    hotspot: Boolean,
    onEvent: (OfflineEvent) -> Unit,
) {
    // Keyed on device as well as onEvent, so a tile reused for another device never sends the old
    // device's id.
    NearbyConnectButton(
        name = device.name,
        onClick = remember(onEvent, device) { { onEvent(OfflineEvent.Connect(device.id)) } },
        hotspot = hotspot,
    )
}

private fun SemanticsPropertyReceiver.SpokenDescription(spoken: String) {
    contentDescription = spoken
}
