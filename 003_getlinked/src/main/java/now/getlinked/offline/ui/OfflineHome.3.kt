package now.getlinked.offline.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import now.getlinked.designsystem.components.Chip
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.resources.Res as DesignRes
import now.getlinked.designsystem.resources.ic_bluetooth
import now.getlinked.designsystem.resources.ic_p2p
import now.getlinked.designsystem.resources.ic_usb
import now.getlinked.designsystem.resources.ic_wifi
import now.getlinked.designsystem.resources.ic_wifi_tethering
import now.getlinked.nearby.domain.NearbyAccess
import now.getlinked.offline.domain.NearbySearch
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.offline_found_many
import now.getlinked.ui.resources.offline_found_one
import now.getlinked.ui.resources.offline_nothing_found
import now.getlinked.ui.resources.offline_searching
import now.getlinked.ui.resources.offline_turned_off
import now.getlinked.ui.resources.offline_walk_needs_bluetooth
import now.getlinked.ui.resources.offline_walk_turn_on_bluetooth
import now.getlinked.ui.resources.offline_way_bluetooth
import now.getlinked.ui.resources.offline_way_direct
import now.getlinked.ui.resources.offline_way_hotspot
import now.getlinked.ui.resources.offline_way_usb
import now.getlinked.ui.resources.offline_way_wifi
import now.getlinked.ui.resources.nearby_access_allow
import now.getlinked.ui.resources.nearby_access_blocked
import now.getlinked.ui.resources.nearby_access_mac_not_allowed
import now.getlinked.ui.resources.nearby_access_mac_unsupported
import now.getlinked.ui.resources.nearby_access_not_allowed
import now.getlinked.ui.resources.nearby_access_open_app_info
import now.getlinked.ui.resources.nearby_access_unsupported
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun searchLine(state: OfflineHomeUiState): String = when (val search = state.nearby.search) {
    // A Found with exactly one device that state.device resolves shows that device's name. Any
    // other case falls back to the count text, so one unresolved device reads as the many-text
    // with 1.
    NearbySearch.Searching -> stringResource(Res.string.offline_searching)
    is NearbySearch.Found -> search.devices.singleOrNull()?.let { state.device(it) }?.let { stringResource(Res.string.offline_found_one, it.name) } ?: stringResource(Res.string.offline_found_many, search.devices.size)
    NearbySearch.NothingFound -> stringResource(Res.string.offline_nothing_found)
    NearbySearch.TurnedOff -> stringResource(Res.string.offline_turned_off)
    is NearbySearch.NeedsAccess -> accessText(search.access, state.hotspot)
}

/**
 * The mac flag only changes the NotAllowed text and the fallback text. BluetoothOff and Blocked
 * read the same either way, and every other access value gets the unsupported text.
 */
@Composable
private fun accessText(access: NearbyAccess, mac: Boolean): String = stringResource(
    when (access) {
        NearbyAccess.BluetoothOff -> Res.string.offline_walk_needs_bluetooth
        NearbyAccess.NotAllowed -> if (mac) Res.string.nearby_access_mac_not_allowed else Res.string.nearby_access_not_allowed
        NearbyAccess.Blocked -> Res.string.nearby_access_blocked
        else -> if (mac) Res.string.nearby_access_mac_unsupported else Res.string.nearby_access_unsupported
    },
)

/** The one button that fixes nearby access: turn Bluetooth on, allow access, or open the app info; nothing where no fix applies. */
@Composable
private fun AccessFix(access: NearbyAccess, mac: Boolean, onEvent: (OfflineEvent) -> Unit) {
    // A null label ends the composable before any button is emitted, so unfixable states show
    // nothing.
    val label = when (access) {
        // With mac set, Bluetooth being off gets no button at all.
        NearbyAccess.BluetoothOff -> if (mac) null else stringResource(Res.string.offline_walk_turn_on_bluetooth)
        NearbyAccess.NotAllowed -> stringResource(Res.string.nearby_access_allow)
        NearbyAccess.Blocked -> stringResource(Res.string.nearby_access_open_app_info)
        else -> null
    } ?: return
    // Keyed on onEvent and access, so the click lambda keeps one instance across recompositions
    // until either changes.
    PillButton(label, onClick = remember(onEvent, access) { { onEvent(OfflineEvent.FixAccess(access)) } }, style = PillStyle.Primary, modifier = Modifier.testTag("e2e:offline.fix"))
}

/** Every way a card can travel: Bluetooth, the hotspot or a direct link, Wi-Fi and USB. */
@Composable
private fun Ways(hotspot: Boolean) {
    Chip(stringResource(Res.string.offline_way_bluetooth), icon = painterResource(DesignRes.drawable.ic_bluetooth))
    // Exactly four chips always show; hotspot only swaps the second between hotspot and direct
    // link.
    if (hotspot) {
        Chip(stringResource(Res.string.offline_way_hotspot), icon = painterResource(DesignRes.drawable.ic_wifi_tethering))
    } else {
        Chip(stringResource(Res.string.offline_way_direct), icon = painterResource(DesignRes.drawable.ic_p2p))
    }
    Chip(stringResource(Res.string.offline_way_wifi), icon = painterResource(DesignRes.drawable.ic_wifi))
    Chip(stringResource(Res.string.offline_way_usb), icon = painterResource(DesignRes.drawable.ic_usb))
}
