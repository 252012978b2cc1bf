package now.getlinked.link.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.account.ui.AccountEvent
import now.getlinked.account.ui.AccountUiState
import now.getlinked.account.ui.PhoneAccountButton
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.Refresh
import now.getlinked.designsystem.components.Refreshable
import now.getlinked.link.ui.shutdown.ShutDownEvent
import now.getlinked.link.ui.shutdown.ShutDownPowerButton
import now.getlinked.link.ui.shutdown.ShutDownUiState
import now.getlinked.media.ui.PlayingNowEvent
import now.getlinked.offline.ui.OfflineEvent
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.choose_devices_pill
import org.jetbrains.compose.resources.stringResource

/** No-op event callbacks. */
private fun ignoreString(value: String) {}
private fun ignoreOfflineEvent(value: OfflineEvent) {}
private fun ignorePlayingNowEvent(value: PlayingNowEvent) {}
private fun ignoreAndroidDeviceEvent(value: AndroidDeviceEvent) {}
private fun ignoreShutDownEvent(value: ShutDownEvent) {}

/**
 * Top-bar actions of the phone home screen: the "Choose devices" pill,
 * the power button and the account button.
 */
@Composable
private fun PhoneHomeTabActions(
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    account: AccountUiState?,
    spacing: LinkSpacing,
    shutDown: ShutDownUiState?,
    onShutDown: (ShutDownEvent) -> Unit,
    onAccountEvent: (AccountEvent) -> Unit,
    onPlan: () -> Unit,
    @Suppress("UNUSED_PARAMETER") rowScope: RowScope,
) {
    if (state.devicesPending) {
        // Devices are waiting to be chosen: a pill opens the device chooser.
        val choose = stringResource(Res.string.choose_devices_pill)
        // The rightmost action ends with spacing.s3. When an account button follows, it takes that
        // end gap, so the pill keeps only s1. Without an account, the pill gets s3 even if the
        // power button also shows.
        PillButton(
            text = choose,
            onClick = { onEvent(PhoneHomeEvent.ChooseDevices) },
            modifier =
                Modifier.padding(end = if (account == null) spacing.s3 else spacing.s1),
            style = PillStyle.Tonal,
        )
    }

    // The power button is shown only when there is a shut-down state.
    if (shutDown != null) {
        // Same end-padding rule as the pill. With no account button this is the last action, so it
        // takes s3 rather than s1.
        ShutDownPowerButton(
            state = shutDown,
            onEvent = onShutDown,
            modifier = Modifier.padding(end = if (account == null) spacing.s3 else spacing.s1),
        )
    }

    // The account button is always placed last, so its end padding is fixed at s3 whatever else is
    // shown.
    if (account != null) {
        // Settings goes out through onEvent as PhoneHomeEvent.Settings, while the plan action has
        // its own onPlan callback.
        PhoneAccountButton(
            state = account,
            onEvent = onAccountEvent,
            modifier = Modifier.padding(end = spacing.s3),
            onSettings = { onEvent(PhoneHomeEvent.Settings) },
            onPlan = onPlan,
        )
    }
}

/**
 * Wraps [PhoneHomeRefreshBody] with pull-to-refresh.
 *
 * @param padding Scaffold content padding.
 */
@Composable
private fun PhoneHomeRefreshContent(
    refresh: Refresh,
    spacing: LinkSpacing,
    off: Boolean,
    shutDown: ShutDownUiState?,
    mirroringTo: String?,
    offline: OfflineHomeUiState,
    onOffline: (OfflineEvent) -> Unit,
    findNearby: OfflineHomeUiState?,
    onShutDown: (ShutDownEvent) -> Unit,
    onStopMirror: () -> Unit,
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    accountDevices: List<LinkedDevice>,
    peers: List<Peer>,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
    extend: Map<String, PhoneExtensionState>,
    onExtend: (String) -> Unit,
    onGetMac: () -> Unit,
    onShareThisDevice: () -> Unit,
    playing: List<PlayingNow>,
    onPlaying: (PlayingNowEvent) -> Unit,
    padding: PaddingValues,
) {
    // fillMaxSize comes before padding. The refresh area therefore covers the full slot and only
    // the body is inset by the scaffold padding.
    Refreshable(
        refresh = refresh,
        modifier =
            Modifier
                .fillMaxSize()
                .padding(padding),
    ) {
        // The content lambda's receiver is passed on explicitly as boxScope.
        PhoneHomeRefreshBody(
            spacing = spacing,
            off = off,
            shutDown = shutDown,
            mirroringTo = mirroringTo,
            offline = offline,
            onOffline = onOffline,
            findNearby = findNearby,
            onShutDown = onShutDown,
            onStopMirror = onStopMirror,
            state = state,
            onEvent = onEvent,
            accountDevices = accountDevices,
            peers = peers,
            onAndroidDevice = onAndroidDevice,
            extend = extend,
            onExtend = onExtend,
            onGetMac = onGetMac,
            onShareThisDevice = onShareThisDevice,
            playing = playing,
            onPlaying = onPlaying,
            boxScope = this,
        )
    }
}
