package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.devicesharing.ui.ProvideInviteMoves
import now.getlinked.media.ui.PlayingNowEvent
import now.getlinked.offline.ui.OfflineEvent
import now.getlinked.offline.ui.OfflineHomeUiState

// Lays out the device column, wires the invite share text and the offline "find nearby"
// action, and passes the results to the home content.
@Composable
@Suppress("LongParameterList")
private fun PhoneHomeColumn(
    off: Boolean,
    spacing: LinkSpacing,
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    accountDevices: List<AccountDeviceSummary>,
    peers: List<AvailablePeerSummary>,
    onAndroidDevice: (PhoneHomeEvent.OnAndroidDevice) -> Unit,
    extend: Map<String, FollowResult>,
    onExtend: (ActivityId) -> Unit,
    onGetMac: () -> Unit,
    onShareThisDevice: () -> Unit,
    offline: OfflineHomeUiState?,
    onOffline: (OfflineEvent) -> Unit,
    playing: List<NowPlaying>,
    onPlaying: (PlayingNowEvent) -> Unit,
) {
    // When off, the whole column is drawn at 45% opacity.
    Column(
        modifier = if (off) Modifier.alpha(0.45f) else Modifier,
        verticalArrangement = Arrangement.spacedBy(spacing.s4),
        horizontalAlignment = Alignment.Start,
    ) {
        val invites = state.invites
        ProvideInviteMoves(invites, { it.share }) {
            // The offline panel and the find-nearby action never apply together. With offline
            // state present, the panel shows and no action is passed. With none, the action is
            // passed instead. When off is true, both are cleared.
            val offlineVisible = offline != null && !off
            val onFindNearby = if (offline == null && !off) {
                // Only when offline is not already showing.
                { onOffline(OfflineEvent.FindNearby) }
            } else {
                null
            }
            // While off, HomeContent gets no offline panel, no find-nearby action and an empty
            // now-playing list, on top of the dimming.
            HomeContent(
                state = state,
                onEvent = onEvent,
                accountDevices = accountDevices,
                peers = peers,
                onAndroidDevice = onAndroidDevice,
                extend = extend,
                onExtend = onExtend,
                onGetMac = onGetMac,
                onShareThisDevice = onShareThisDevice,
                offline = offlineVisible,
                onFindNearby = onFindNearby,
                // Hide the strip when offline.
                playing = if (off) emptyList() else playing,
                onPlaying = onPlaying,
            )
        }
    }
}
