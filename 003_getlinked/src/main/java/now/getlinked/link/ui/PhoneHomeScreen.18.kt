/*
 * Renders the phone home screen in Compose previews, in Offline and Online states and across
 * several screen shapes, using hand-built UI state. Two helpers, PhoneHomeOffline and
 * PhoneHomeOnlineNearby, wrap PhoneHomeScreen in CompositionLocalProvider so that LocalClock holds
 * a FixedClock and LocalInternet holds a chosen InternetState. The screen-shape previews only hand
 * these helpers to PreviewOnScreen with a PreviewScreen value. Two standalone previews build their
 * full state inline and send account events to PhoneHomeViewModel.Events::accept, while the
 * helpers discard them. Every preview passes an empty lambda for device clicks.
 */
package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.account.ui.AccountEvent
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.resources.Res
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.internet.domain.InternetState
import now.getlinked.offline.domain.NearbySearch
import now.getlinked.offline.domain.OfflineNearby
import now.getlinked.offline.ui.OfflineDevice
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock
import now.getlinked.presence.ui.LocalInternet
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * One device shared by every Offline preview. Its id is both the key of the devices map and the id
 * of the OfflineDevice, so the search results and the map point at the same entry.
 */
private val previewOfflineFold = AndroidDeviceUiState(
    id = DeviceId("preview-device-fold"),
    name = "Linked Fold",
)

/**
 * Builds Offline state for any search value, with the fold always present in devices.
 * lastCompletedScanAtEpochMillis and canStart keep their OfflineHomeUiState defaults here, while
 * the standalone Offline preview sets both.
 */
private fun previewOffline(search: NearbySearch): OfflineHomeUiState = OfflineHomeUiState(
    nearby = OfflineNearby(search = search),
    devices = mapOf(
        previewOfflineFold.id to OfflineDevice(
            id = previewOfflineFold.id,
            name = previewOfflineFold.name,
            icon = Res.drawable.ic_device,
        ),
    ),
)

/**
 * Offline home showing nearby discovery for [search] with a fixed clock. [internet] defaults to
 * [InternetState.Offline].
 */
@Composable
private fun PhoneHomeOffline(search: NearbySearch, internet: InternetState = InternetState.Offline) {
    // Pinning the clock makes anything read from LocalClock return the same instant on every
    // render. The internet state comes from the caller, so one helper covers both connectivity
    // cases.
    CompositionLocalProvider(
        LocalClock provides FixedClock(1762041600000L),
        LocalInternet provides internet,
    ) {
        PhoneHomeScreen(
            state = PhoneHomeUiState.Offline(
                state = previewOffline(search),
            ),
            onDeviceClick = {},
            onEvent = ::ignoreAccountEvent,
        )
    }
}

@Preview
@Composable
private fun PhoneHomeOfflinePreview() {
    // Provides only the clock, not LocalInternet, so this preview shows whatever that local yields
    // without a provider. The last completed scan time equals the fixed clock instant, and
    // canStart is true.
    CompositionLocalProvider(LocalClock provides FixedClock(1762041600000L)) {
        PhoneHomeScreen(
            state = PhoneHomeUiState.Offline(
                state = OfflineHomeUiState(
                    nearby = OfflineNearby(
                        search = NearbySearch.Found(listOf(previewOfflineFold)),
                        lastCompletedScanAtEpochMillis = 1762041600000L,
                    ),
                    devices = mapOf(
                        previewOfflineFold.id to OfflineDevice(
                            id = previewOfflineFold.id,
                            name = previewOfflineFold.name,
                            icon = Res.drawable.ic_device,
                        ),
                    ),
                    canStart = true,
                ),
            ),
            onDeviceClick = {},
            onEvent = PhoneHomeViewModel.Events::accept,
        )
    }
}

@Preview
@Composable
private fun PhoneHomeOfflineSearchingPreview() = PreviewOnScreen(PreviewScreen.SmallPhone, false) {
    // Among the Offline screen previews only the NearbySearch value changes; the devices map holds
    // the fold in each of them.
    PhoneHomeOffline(NearbySearch.Searching)
}

@Preview
@Composable
private fun PhoneHomeOfflineBluetoothOffPreview() = PreviewOnScreen(PreviewScreen.SmallPhone, false) {
    // Models Bluetooth being off by passing an AppError inside NearbySearch.Unavailable instead of
    // a result list.
    PhoneHomeOffline(NearbySearch.Unavailable(AppError.DeviceBluetoothUnavailable))
}

// Previews the Offline discovery page on the fold's cover display.
@Preview
@Composable
private fun PhoneHomeOfflineOnFoldCoverPreview() = PreviewOnScreen(PreviewScreen.FoldCover, false) {
    PhoneHomeOffline(NearbySearch.Found(listOf(previewOfflineFold)))
}

// Previews the Offline discovery page on a phone in landscape.
@Preview
@Composable
private fun PhoneHomeOfflineOnPhoneLandscapePreview() = PreviewOnScreen(PreviewScreen.PhoneLandscape, false) {
    PhoneHomeOffline(NearbySearch.Found(listOf(previewOfflineFold)))
}

// Previews the Offline discovery page on the device in portrait.
@Preview
@Composable
private fun PhoneHomeOfflineOnDevicePortraitPreview() = PreviewOnScreen(PreviewScreen.DevicePortrait, false) {
    PhoneHomeOffline(NearbySearch.Found(listOf(previewOfflineFold)))
}

/** The online home with nearby devices, shown with a fixed clock and the internet online. */
@Composable
private fun PhoneHomeOnlineNearby() {
    // Online state with InternetState.Online provided. linkedCountUnknown is set to true here,
    // while the standalone Online preview leaves it at its default.
    CompositionLocalProvider(
        LocalClock provides FixedClock(1762041600000L),
        LocalInternet provides InternetState.Online,
    ) {
        PhoneHomeScreen(
            state = PhoneHomeUiState.Online(
                state = OnlineHomeUiState(
                    linkedDevices = PhoneHomeDemoDevices,
                    linkedCountUnknown = true,
                    discoveredDevices = listOf(previewOnlineDiscoveredDevice),
                    localDiscovery = PhoneHomeIncludeLocalDiscovery.Include(NearbyDiscoveryState.Available),
                ),
            ),
            onDeviceClick = {},
            onEvent = ::ignoreAccountEvent,
        )
    }
}

@Preview
@Composable
private fun PhoneHomeOnlineNearbyPreview() {
    // Like the standalone Offline preview, this provides no LocalInternet, and it routes events to
    // the view model's Events sink.
    CompositionLocalProvider(LocalClock provides FixedClock(1762041600000L)) {
        PhoneHomeScreen(
            state = PhoneHomeUiState.Online(
                state = OnlineHomeUiState(
                    linkedDevices = PhoneHomeDemoDevices,
                    discoveredDevices = listOf(previewOnlineDiscoveredDevice),
                    localDiscovery = PhoneHomeIncludeLocalDiscovery.Include(NearbyDiscoveryState.Available),
                ),
            ),
            onDeviceClick = {},
            onEvent = PhoneHomeViewModel.Events::accept,
        )
    }
}

// Previews the same Online home on a small phone.
@Preview
@Composable
private fun PhoneHomeOnlineNearbyOnSmallPhonePreview() = PreviewOnScreen(PreviewScreen.SmallPhone, false) {
    // All four Online screen previews call the same helper, so they differ only in the
    // PreviewScreen value and pass false the same way.
    PhoneHomeOnlineNearby()
}

// Previews the same Online home on the fold's cover display.
@Preview
@Composable
private fun PhoneHomeOnlineNearbyOnFoldCoverPreview() = PreviewOnScreen(PreviewScreen.FoldCover, false) {
    PhoneHomeOnlineNearby()
}

// Previews the same Online home on a phone in landscape.
@Preview
@Composable
private fun PhoneHomeOnlineNearbyOnPhoneLandscapePreview() = PreviewOnScreen(PreviewScreen.PhoneLandscape, false) {
    PhoneHomeOnlineNearby()
}

// Previews the same Online home on the device in portrait.
@Preview
@Composable
private fun PhoneHomeOnlineNearbyOnDevicePortraitPreview() = PreviewOnScreen(PreviewScreen.DevicePortrait, false) {
    PhoneHomeOnlineNearby()
}

/**
 * Discards each AccountEvent. The helpers pass it by function reference as onEvent, so no account
 * action in those previews changes anything.
 */
private fun ignoreAccountEvent(it: AccountEvent) {}
