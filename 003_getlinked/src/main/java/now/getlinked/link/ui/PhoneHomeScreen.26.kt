package now.getlinked.link.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import now.getlinked.account.ui.AccountUiState
import now.getlinked.designsystem.LinkDensity
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.PreviewBars
import now.getlinked.designsystem.components.PreviewSystemBars
import now.getlinked.designsystem.components.Refresh
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.store.ui.StoreRequest

// Renders the phone home screen inside a themed phone frame with wallpaper and the app shell.
@Composable
private fun PhoneHomePreview(
    state: PhoneHomeUiState,
    account: AccountUiState,
    refresh: Refresh = Refresh.Idle,
    accountDevices: List<PhoneHomeAccountDevice> = emptyList(),
    peers: List<PhoneHomePeerRow> = emptyList(),
    size: DpSize,
    onShareThisDevice: () -> Unit = {},
    playing: List<now.getlinked.settings.HistoryEntry> = emptyList(),
) {
    LinkTheme(LinkDensity.Touch) {
        // The frame takes the caller's size, so one composable can render any phone dimensions.
        PreviewSystemBars(modifier = Modifier.size(size), bars = PreviewBars.phone) {
            Wallpaper(modifier = Modifier.fillMaxSize()) {
                // The tab is fixed to Devices and selection is ignored, so tapping another tab
                // leaves the highlight unchanged.
                PhoneAppShell(
                    selectedTab = PhoneTab.Devices,
                    onTabSelected = {},
                ) {
                    // Events are dropped, so the screen keeps showing the passed-in state; the
                    // playing list feeds playCast.
                    PhoneHomeScreen(
                        state = state,
                        onEvent = {},
                        account = account,
                        refresh = refresh,
                        accountDevices = accountDevices,
                        peers = peers,
                        onShareThisDevice = onShareThisDevice,
                        playCast = playing,
                    )
                }
            }
        }
    }
}

/**
 * Each of these takes a store request and discards it, returning Unit with no other effect.
 */
private fun ignoreFreePreviewRequest(request: StoreRequest): Unit = Unit

private fun ignoreAwayFreeRequest(request: StoreRequest): Unit = Unit

private fun ignoreAwayFreeUnreachableRequest(request: StoreRequest): Unit = Unit

private fun ignoreAwayFreeOnSmallPhoneRequest(request: StoreRequest): Unit = Unit

private fun ignoreUnreachableNotOnPlanRequest(request: StoreRequest): Unit = Unit
