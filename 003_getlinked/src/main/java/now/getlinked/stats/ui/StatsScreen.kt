/*
 * Renders the standalone statistics page: a titled scaffold whose body is a width-capped,
 * vertically scrolling column holding the shared stats content inside a card, followed by a button
 * that emits a copy event. State arrives as a StatsPanelUiState, and actions leave through onEvent
 * or onBack. The screen holds nothing of its own beyond the scroll position and a remembered click
 * handler. The copy text is recomputed from the current stats and radios on each composition, and
 * when it is null the button is disabled. The private declarations at the end build sample states
 * and previews for several screen shapes.
 */
package now.getlinked.stats.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.PageScaffold
import now.getlinked.designsystem.components.PillButton
import now.getlinked.designsystem.components.PillStyle
import now.getlinked.designsystem.components.PreviewOnScreen
import now.getlinked.designsystem.components.PreviewScreen
import now.getlinked.designsystem.components.TonalCard
import now.getlinked.link.domain.LinkNetwork
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.RelayTransport
import now.getlinked.nearby.domain.DirectNetwork
import now.getlinked.nearby.domain.DirectWifiKind
import now.getlinked.nearby.ui.PreviewRadiosPhone
import now.getlinked.stats.domain.DeviceStats
import now.getlinked.stats.domain.StatsHistory
import now.getlinked.ui.resources.Res
import now.getlinked.ui.resources.general_stats
import now.getlinked.ui.resources.stats_copy
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Upper bound on the column width, so rows do not stretch across wide or landscape screens;
 * narrower screens use their full width.
 */
private val StatsScreenMaxWidth = 560.dp

/**
 * The standalone stats screen — [PageScaffold] chrome over the shared [StatsContent] body and a
 * copy button; this wrapper owns only the scrollable page around those rows.
 */
@Composable
fun StatsScreen(
    state: StatsPanelUiState,
    onEvent: (StatsPanelEvent) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val spacing = LinkTheme.spacing
    // The scaffold title already names the page, which is why the inner content is asked to hide
    // its own title.
    PageScaffold(
        title = stringResource(Res.string.general_stats),
        onBack = onBack,
        modifier = modifier,
    ) { inner ->
        Box(Modifier.fillMaxSize().padding(inner), contentAlignment = Alignment.TopCenter) {
            // widthIn comes before fillMaxSize, so filling is clamped to the cap, and the outer
            // Box's TopCenter alignment centres the capped column. verticalScroll comes before
            // padding, so the padding scrolls with the content instead of framing a fixed
            // viewport.
            Column(
                Modifier
                    .widthIn(max = StatsScreenMaxWidth)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(spacing.s4),
                verticalArrangement = Arrangement.spacedBy(spacing.s4),
            ) {
                TonalCard(Modifier.fillMaxWidth(), contentPadding = PaddingValues(spacing.s5)) {
                    StatsContent(
                        state = state,
                        onEvent = onEvent,
                        showTitle = false,
                    )
                }
                // A null result means there is nothing to copy; it disables the button below.
                val copy = copyText(state.stats, state.radios)
                PillButton(
                    text = stringResource(Res.string.stats_copy),
                    onClick = remember(copy, onEvent) {
                        {
                            // The null check repeats the enabled guard, so a stray click never
                            // sends a CopyStats event without text.
                            copy?.let { onEvent(StatsPanelEvent.CopyStats(it)) }
                        }
                    },
                    enabled = copy != null,
                    style = PillStyle.Tonal,
                    height = LinkTheme.density.largeControl,
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Sample state shared by the previews. It has two devices with the first selected, and its stats
 * are non-null, which the `!!` copies below rely on.
 */
private val PreviewStats = StatsPanelUiState(
    devices = listOf(
        StatsDeviceTab(id = "aa", name = "Jordan's MacBook Pro"),
        StatsDeviceTab(id = "bb", name = "Studio iMac"),
    ),
    selected = "aa",
    stats = DeviceStats(
        device = "Jordan's MacBook Pro",
        roundTripMs = 12.0,
        sendRoomMbps = 80.0,
        sentBytes = 48_200_000,
        receivedBytes = 312_000_000,
        route = LinkRoute.SameNetwork,
        network = LinkNetwork.WiFi,
        connectedForSeconds = 3720,
        null,
        history = StatsHistory.EMPTY,
    ),
    radios = PreviewRadiosPhone,
)

@Composable
private fun StatsOn(screen: PreviewScreen, state: StatsPanelUiState = PreviewStats) {
    PreviewOnScreen(screen, false) {
        // The remembered empty lambdas are stable no-op callbacks, so the previews ignore events
        // and back presses.
        StatsScreen(state = state, onEvent = remember { {} }, onBack = remember { {} })
    }
}

@Preview @Composable private fun StatsScreenPreview() = StatsOn(PreviewScreen.FoldCover)
/**
 * No devices, no selection and no stats, showing how the page looks before any connection data
 * exists.
 */
@Preview @Composable private fun StatsScreenEmptyPreview() = StatsOn(
    PreviewScreen.FoldCover,
    StatsPanelUiState(
        devices = emptyList(),
        selected = null,
        stats = null,
        radios = PreviewRadiosPhone,
    ),
)
/**
 * Overrides only the route and direct-network fields of the sample stats and keeps the rest.
 */
@Preview @Composable private fun StatsScreenDirectPreview() = StatsOn(
    PreviewScreen.FoldCover,
    PreviewStats.copy(stats = PreviewStats.stats!!.copy(
        route = LinkRoute.Nearby,
        direct = DirectNetwork(DirectWifiKind.Hotspot, 5_180),
    )),
)

/**
 * Relayed state with the local and remote candidate types and the relay transport populated.
 */
@Preview @Composable private fun StatsScreenRelayedPreview() = StatsOn(
    PreviewScreen.FoldCover,
    PreviewStats.copy(stats = PreviewStats.stats!!.copy(
        route = LinkRoute.Relayed,
        remoteCandidate = "relay",
        localCandidate = "srflx",
        relay = RelayTransport.Tls,
    )),
)

/**
 * The last three previews reuse the default sample state, so only the screen shape changes between
 * them.
 */
@Preview @Composable private fun StatsScreenOnSmallPhonePreview() = StatsOn(PreviewScreen.SmallPhone)
@Preview @Composable private fun StatsScreenOnPhoneLandscapePreview() = StatsOn(PreviewScreen.PhoneLandscape)
@Preview @Composable private fun StatsScreenOnDevicePreview() = StatsOn(PreviewScreen.Device)
