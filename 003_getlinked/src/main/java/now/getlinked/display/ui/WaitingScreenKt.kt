package now.getlinked.display.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import now.getlinked.connection.ui.ExtendRelayNote
import now.getlinked.designsystem.LinkSizes
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardTone
import now.getlinked.designsystem.components.StatusDot
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.designsystem.components.Wallpaper
import now.getlinked.link.ui.LinkStatus
import now.getlinked.link.ui.MacRowsCard
import now.getlinked.link.ui.RunningArt
import now.getlinked.link.ui.ThisDevicePaused
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.remote.ui.PinSkipRow
import now.getlinked.store.ui.StoreRequest

/**
 * The column stacks its parts in this order: art, relay note, pin-skip row, then Mac rows.
 */
@Composable
private fun ColumnScope.waitingCardContent(
    link: LinkStatus,
    relayed: Boolean,
    pinFree: Int?,
    state: WaitingUiState,
    onConnectMac: (String) -> Unit,
    onExtendMac: (String) -> Unit,
    onControlOtherMac: (String) -> Unit,
    onDisconnectMac: (String) -> Unit,
    onTerminalOtherMac: (String) -> Unit,
    onForgetPin: () -> Unit,
) {
    // Running art only while a connection attempt is in progress.
    if (link is LinkStatus.Looking && link.connecting) RunningArt(Modifier.width(LinkSizes.runningArt))
    // The relay note depends only on relayed, not on the link state.
    if (relayed) ExtendRelayNote()
    // The pin-skip row shows only when connected and a free-pin count is known.
    if (link is LinkStatus.Connected && pinFree != null) {
        TonalCard(modifier = Modifier.fillMaxWidth(), tone = CardTone.Sunken, shape = LinkTheme.shapes.lg) {
            // pinFree is smart-cast to a non-null Int inside the null check above, so PinSkipRow
            // never receives null.
            PinSkipRow(pinFree, onForgetPin, Modifier.padding(vertical = LinkTheme.spacing.s1))
        }
    }
    // Mac rows are composed for every link state and always come last.
    MacRowsCard(
        macs = state.macs,
        onConnect = onConnectMac,
        modifier = Modifier.fillMaxWidth(),
        onExtend = onExtendMac,
        onControl = onControlOtherMac,
        onDisconnect = onDisconnectMac,
        onTerminal = onTerminalOtherMac,
    )
}

@Composable
private fun linkChipDot(connected: Boolean) {
    // The dot never pulses here. It gets the success colour only when connected; otherwise null is
    // passed.
    StatusDot(connected, pulsing = false, color = if (connected) LinkTheme.colors.success else null)
}

/**
 * [waitingPreviewContent] on a wallpaper of a fixed size.
 */
@Composable
private fun waitingPreviewWallpaper(
    size: DpSize,
    canControl: Boolean,
    canDisconnect: Boolean,
    canTerminal: Boolean,
    state: WaitingUiState,
    paused: ThisDevicePaused,
    tv: Boolean,
    offline: OfflineHomeUiState,
) {
    // Fixing the wallpaper size lets a preview render at a chosen screen size.
    Wallpaper(Modifier.size(size)) {
        waitingPreviewContent(
            canControl = canControl,
            canDisconnect = canDisconnect,
            canTerminal = canTerminal,
            state = state,
            paused = paused,
            tv = tv,
            offline = offline,
        )
    }
}

/**
 * Store requests passed here are dropped.
 */
private fun onStoreRequestIgnored(@Suppress("UNUSED_PARAMETER") request: StoreRequest) {
    // intentional no-op
}
