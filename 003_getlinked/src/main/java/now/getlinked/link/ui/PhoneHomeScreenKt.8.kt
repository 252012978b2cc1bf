package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.internet.domain.InternetState
import now.getlinked.offline.domain.NearbySearch
import now.getlinked.presence.ui.FixedClock
import now.getlinked.presence.ui.LocalClock

/**
 *  The populated phone home on the Devices tab, framed for [screen], with a fixed clock and
 *  [extend] offered on the carousel's focused device.
 */
@Composable
private fun DeviceHomeOn(screen: PreviewScreen, extend: ExtendAvailability) {
    PreviewOnScreen(screen) {
        // Fixed clock so presence times render the same on every run.
        CompositionLocalProvider(LocalClock provides FixedClock(1762041600000L)) {
            PhoneAppShell(selected = PhoneTab.Devices, onSelect = {}) {
                // Only the focused device gets an entry, so [extend] is offered on that device
                // alone and the others get whatever the screen shows for a missing entry.
                val focus = previewCarousel.focus ?: ""
                PhoneHomeScreen(
                    state = previewCarousel,
                    onEvent = {},
                    account = previewAccount,
                    peerRows = previewPeerRows,
                    peers = previewPeers,
                    extendAvailability = mapOf(focus to extend),
                )
            }
        }
    }
}

/** The offline phone home on the Devices tab, showing the nearby [search] result under [internet]. */
@Composable
private fun PhoneHomeOffline(search: NearbySearch, internet: InternetState) {
    // Connectivity reaches the screen through LocalInternetState, not a parameter, so it is
    // provided here around the whole shell.
    CompositionLocalProvider(LocalInternetState provides internet) {
        PhoneAppShell(selected = PhoneTab.Devices, onSelect = {}) {
            // The offline state and peers are fixed, so only [search] and [internet] differ
            // between previews.
            PhoneHomeScreen(
                state = previewOfflineState,
                onEvent = {},
                account = previewAccount,
                peerRows = previewOfflineRows,
                peers = listOf(previewOfflineFold, previewOfflinePixel, previewOfflineTv),
                offline = previewOffline(search),
            )
        }
    }
}
