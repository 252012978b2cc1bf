package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.SegmentedListScope
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.offline.ui.FindNearbyButton
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.texts_to_finish_count
import now.getlinked.ui.resources.texts_to_finish_home
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Shows the count of texts to finish, with a hint naming the texting app.
 */
@Composable
private fun ToFinishCard(
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
) {
    val spacing = LinkTheme.spacing
    TonalCard {
        Column(
            modifier = Modifier.padding(spacing.s4),
            verticalArrangement = Arrangement.spacedBy(LinkTheme.spacing.s0_5),
        ) {
            // state.toFinish is passed twice: once to choose the plural form and once as the
            // format argument, so the count shown always matches the form used.
            Text(
                pluralStringResource(Res.plurals.texts_to_finish_count, state.toFinish, state.toFinish),
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                stringResource(Res.string.texts_to_finish_home, state.textingApp),
                style = MaterialTheme.typography.bodySmall,
                color = LinkTheme.colors.text2,
            )
        }
    }
}

// Any event from the button starts the nearby search
@Composable
private fun FindNearby(find: () -> Unit) {
    FindNearbyButton({ find() })
}

// One segmented list for all devices: this device, other Macs, TVs, other account devices, then shared devices
private fun SegmentedListScope.allDevicesSegmentedList(
    here: List<AccountDeviceRow>,
    macs: List<MacRow>,
    state: PhoneHomeUiState,
    others: List<AccountDeviceRow>,
    peers: List<AndroidDeviceUiState>,
    onShareThisDevice: () -> Unit,
    onEvent: (PhoneHomeEvent) -> Unit,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
) {
    // The order of these calls sets the order of items in the segmented list.
    here.forEach { device -> item { shape -> ThisDeviceRow(device = device, shape = shape, onShare = onShareThisDevice) } }
    macs.forEach { mac -> item { shape -> OtherMacRow(row = mac, shape = shape, onEvent = onEvent) } }
    // Each TV row gets the first peer whose id matches the TV's id, or null when no peer matches.
    // With duplicate ids, later peers are ignored for that TV.
    state.tvs.forEach { tv -> item { shape -> TvRow(tv = tv, peer = peers.firstOrNull { it.id == tv.id }, shape = shape, onEvent = onAndroidDevice) } }
    // Each other account device gets the full peers list.
    others.forEach { device -> item { shape -> otherDeviceRow(device, peers, onAndroidDevice, shape = shape) } }
    // Shared devices: peers that have an owner
    peers.filter { it.owner != null }.forEach { shared -> item { shape -> sharedAndroidDeviceRow(shared, onAndroidDevice, shape = shape) } }
}
