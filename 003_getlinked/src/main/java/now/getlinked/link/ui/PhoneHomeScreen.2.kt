package now.getlinked.link.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import now.getlinked.account.ui.AccountDeviceRow
import now.getlinked.account.ui.AccountDeviceStatus
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.CardFlow
import now.getlinked.display.domain.ExtendAvailability
import now.getlinked.media.ui.MediaPlayerUiState
import now.getlinked.media.ui.PlayingNowEvent

/**
 * Shows an empty layout when homeHeroes finds nothing. Otherwise it shows a card flow with the
 * hero block, plus a second card when anything is listed or invited.
 */
@Composable
private fun HomeContent(
    state: PhoneHomeUiState,
    onEvent: (PhoneHomeEvent) -> Unit,
    accountDevices: List<AccountDeviceRow>,
    peers: List<AndroidDeviceUiState>,
    onAndroidDevice: (AndroidDeviceEvent) -> Unit,
    extend: Map<String, ExtendAvailability>,
    onExtend: (String) -> Unit,
    onGetMac: () -> Unit,
    onShareThisDevice: () -> Unit,
    offline: Boolean = false,
    onFindNearby: (() -> Unit)? = null,
    playing: List<MediaPlayerUiState> = emptyList(),
    onPlaying: (PlayingNowEvent) -> Unit = {},
) {
    val spacing = LinkTheme.spacing
    val all = homeHeroes(state, peers)
    if (all.isEmpty()) {
        // The paused note and the invites stay above the empty state.
        PausedNote(state, onEvent)
        Invites(state, onEvent)
        Column(verticalArrangement = Arrangement.spacedBy(spacing.s4)) {
            SkeletonCard(shared = false, onHelp = { onEvent(PhoneHomeEvent.OpenConnectHelp) })
            NoDevicesWords()
        }
        // Returning here keeps the card flow out of the empty layout, so PausedNote is drawn once
        // on either path.
        return
    }

    val heroes = withPlaying(playing, carouselHeroes(all))
    // Whether any peer belongs to another owner.
    val anyShared = peers.any { it.owner != null }
    // The focus Mac leads its rows, followed by the other Macs.
    val macRows = listOfNotNull(focusRow(state)) + state.otherMacs
    // This device leads the account device rows.
    val here = accountDevices.filter { it.state == AccountDeviceStatus.ThisDevice }
    val others = accountDevices.filter { it.state != AccountDeviceStatus.ThisDevice }
    // Both filters keep input order, so devices keep their given order within each group.
    val deviceRows = here + others
    // Whether there is any Mac, TV, account device or owned peer to list.
    val listed = macRows.isNotEmpty() || state.tvs.isNotEmpty() || deviceRows.isNotEmpty() || peers.any { it.owner != null }
    PausedNote(state, onEvent)
    CardFlow(
        listOfNotNull<@Composable (Modifier) -> Unit>(
            { m ->
                HeroBlock(heroes, offline, anyShared, onEvent, state, onGetMac, onAndroidDevice, onPlaying, extend, onExtend, all, m)
            },
            if (listed || state.invites.invites.isNotEmpty()) {
                { m ->
                    Column(m, verticalArrangement = Arrangement.spacedBy(spacing.s4)) {
                        // Invites is drawn whatever listed says, since this card exists when
                        // either holds.
                        if (listed) HomeTail(state, onEvent, macRows, deviceRows, peers, onAndroidDevice, onShareThisDevice, onFindNearby, offline)
                        Invites(state, onEvent)
                    }
                }
            } else {
                // Returning null lets listOfNotNull drop the second card, so with nothing listed
                // and no invites the flow holds only the hero block.
                null
            },
        ),
        gap = spacing.s4,
    )
}
