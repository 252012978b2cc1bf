package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.link.ui.shutdown.LocalLinkShutDown
import now.getlinked.link.ui.shutdown.ShutDownBanner
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.offline.ui.FindNearbyOnline
import now.getlinked.offline.ui.OfflineHome
import now.getlinked.offline.ui.OfflineHomeUiState

/**
 * Everything below hinges on off: when true, the offline sections are hidden, and the banner
 * appears only if a shut-down state also exists.
 */
@Composable
private fun BoxScope.phoneHomeScreenContent(
    spacing: LinkSpacing,
    off: Boolean,
    shutDown: ShutDownUiState?,
    mirroringTo: String?,
    offline: OfflineHomeUiState?,
    onOffline: (OfflineHomeEvent) -> Unit,
    findNearby: OfflineHomeUiState?,
    onShutDown: (ShutDownEvent) -> Unit,
    onStopMirror: () -> Unit,
    state: PhoneHomeUiState,
    onEvent: (DashboardEvent) -> Unit,
    accountDevices: List<AccountDevice>?,
    peers: List<PeerSuggestion>?,
    onAndroidDevice: (DashboardEvent) -> Unit,
    extend: Map<*, *>?,
    onExtend: (ExtendEvent) -> Unit,
    onGetMac: (() -> Unit)?,
    onShareThisDevice: (() -> Unit)?,
    playing: List<MyNote>?,
    onPlaying: (DashboardEvent) -> Unit,
) = Box(Modifier.fillMaxSize()) {
    // Padding comes after verticalScroll, so it sits inside the scrolled content and scrolls with
    // it.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(spacing.s4),
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
    ) {
        if (off && shutDown != null) ShutDownBanner(shutDown, onShutDown)
        // The mirroring card shows whether or not the link is off.
        mirroringTo?.let { MirroringCard(it, onStopMirror) }
        // This is called even when offline is null, so it then renders together with
        // FindNearbyOnline.
        if (!off) OfflineHome(offline, onOffline)
        // Without an offline state, offer finding nearby devices instead.
        if (!off && offline == null) FindNearbyOnline(findNearby, onOffline)
        // Tells the content below whether the link is shut down.
        CompositionLocalProvider(LocalLinkShutDown provides off) {
            // off reaches this content both as an argument and through LocalLinkShutDown.
            phoneHomeScreenContentInner(off, spacing, state, onEvent, accountDevices, peers, onAndroidDevice, extend, onExtend, onGetMac, onShareThisDevice, offline, onOffline, playing, onPlaying)
        }
    }
}
