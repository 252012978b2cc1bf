package now.getlinked.link.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountUiState
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.Refresh
import now.getlinked.designsystem.components.TabScaffold
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.link.ui.shutdown.ShutDownEvent
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.media.ui.MediaPlayerUiState
import now.getlinked.media.ui.PlayingNowEvent
import now.getlinked.offline.ui.OfflineEvent
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.phone_tab_devices
import org.jetbrains.compose.resources.stringResource

// Devices tab of the phone home screen: toolbar actions plus the content
// below them, laid out in a tab scaffold.
@Composable
fun PhoneHomeScreen(
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    modifier: Modifier = Modifier,
    account: AccountUiState? = null,
    onAccountEvent: ((AccountEvent) -> Unit)? = { handleAccountEvent(it) },
    refresh: Refresh? = null,
    accountDevices: List<AccountDeviceRow> = emptyList(),
    peers: List<AndroidDeviceUiState> = emptyList(),
    onPlan: (() -> Unit)? = {},
    onAndroidDevice: ((AndroidDeviceEvent) -> Unit)? = { handleAndroidDeviceEvent(it) },
    onGetMac: (() -> Unit)? = null,
    mirroringTo: String? = null,
    onStopMirror: (() -> Unit)? = {},
    /** Extension availability per peer; `null` when there is none. */
    extend: Map<String, ExtendAvailability>? = null,
    /** Called with the peer to extend to. */
    onExtend: ((String) -> Unit)? = { handleExtend(it) },
    /** Forwards the "Share this device" action. */
    onShareThisDevice: (() -> Unit)? = null,
    /** State for the offline home section. */
    offline: OfflineHomeUiState? = null,
    /** Forwards OfflineEvents. */
    onOffline: ((OfflineEvent) -> Unit)? = { handleOfflineEvent(it) },
    /** State for the find-nearby section. */
    findNearby: OfflineHomeUiState? = null,
    /**
     * Shut-down state, passed to both the toolbar actions and the content.
     */
    shutDown: ShutDownUiState? = null,
    onShutDown: ((ShutDownEvent) -> Unit)? = { handleShutDownEvent(it) },
    /**
     * Sessions forwarded to the Playing-now surfaces below; their actions
     * come back through [onPlaying].
     */
    playing: List<MediaPlayerUiState> = emptyList(),
    onPlaying: ((PlayingNowEvent) -> Unit)? = { handlePlayingNowEvent(it) },
) {
    // Read once here and handed to both actions and content, so the two use the same spacing
    // values.
    val spacing = LinkTheme.spacing
    // A null shut-down state counts as not off. Only an explicit `off == true` switches the
    // content into its off state.
    val off = shutDown?.off == true
    // The scaffold's own lambda argument goes to the actions as the last parameter. Its padding is
    // passed to the content so the content is laid out clear of the scaffold's chrome.
    TabScaffold(
        title = stringResource(Res.string.phone_tab_devices),
        modifier = modifier,
        actions = {
            renderActions(state, onEvent, account, spacing, shutDown, onShutDown, onAccountEvent, onPlan, it)
        },
        content = { contentPadding ->
            renderContent(
                refresh, spacing, off, shutDown, mirroringTo, offline, onOffline, findNearby, onShutDown, onStopMirror,
                state, onEvent, accountDevices, peers, onAndroidDevice, extend, onExtend, onGetMac, onShareThisDevice,
                playing, onPlaying, contentPadding
            )
        },
    )
}

/**
 * The handlers from here down are the default callbacks for the matching parameters. They ignore
 * every event, so nothing happens unless the caller supplies its own handler.
 */
private fun handleAccountEvent(it: AccountEvent) {
}

private fun handleAndroidDeviceEvent(it: AndroidDeviceEvent) {
}

private fun handleExtend(it: String) {
}

private fun handleOfflineEvent(it: OfflineEvent) {
}

private fun handleShutDownEvent(it: ShutDownEvent) {
}

private fun handlePlayingNowEvent(it: PlayingNowEvent) {
}
