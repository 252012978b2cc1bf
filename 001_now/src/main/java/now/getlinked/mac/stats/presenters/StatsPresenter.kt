package now.getlinked.mac.stats.presenters

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import now.getlinked.link.domain.ConnectionLabel
import now.getlinked.link.domain.ConnectionMedium
import now.getlinked.link.domain.ConnectionReach
import now.getlinked.link.domain.LinkNetwork
import now.getlinked.link.domain.LinkPeer
import now.getlinked.link.domain.LinkRoute
import now.getlinked.link.domain.RelayTransport
import now.getlinked.mac.settings.ports.MacSettings
import now.getlinked.nearby.domain.NearbyRadios
import now.getlinked.nearby.ports.NearbyRadioProbe
import now.getlinked.stats.domain.DeviceStats
import now.getlinked.stats.domain.StatsFormat
import now.getlinked.stats.domain.StatsHealth
import now.getlinked.stats.domain.StatsNumber
import now.getlinked.stats.ui.StatsDeviceTab
import now.getlinked.stats.ui.StatsPanelUiState

/**
 * The Mac side's connection stats, derived from the stats received for every connected device and
 * the panel the user has open. The panel describes each device behind a tab.
 */
class StatsPresenter(
    stats: StateFlow<Map<String, DeviceStats>>,
    connected: StateFlow<List<LinkPeer>>,
    settings: StateFlow<MacSettings>,
    private val names: Names,
    private val scope: CoroutineScope,
    private val probe: NearbyRadioProbe? = null,
    private val probing: CoroutineDispatcher = Dispatchers.Default,
) {
    /** The panel's own pick, `null` while it follows the icon. */
    private val picked = MutableStateFlow<String?>(null)

    /** This machine's radios, asked for when the panel opens; `null` until known. */
    private val radios = MutableStateFlow<NearbyRadios?>(null)

    /** Everything the stats panel draws. */
    val state: StateFlow<StatsPanelUiState> =
        combine(stats, connected, settings, picked, radios) { all, peers, settings, picked, radios ->
            val tabs = peers.map { StatsDeviceTab(it.fingerprint.value, names.nameOf(it)) }
            // A pick survives only while its device still has a tab; once that device disconnects,
            // the panel falls back to the device the icon follows.
            val id = picked?.takeIf { candidate -> tabs.any { it.id == candidate } }
                ?: followed(all, tabs.map { it.id }, settings.statsDevice)
            // The device's stats can still be absent, because a connected device may not have sent
            // any yet.
            StatsPanelUiState(tabs, id, id?.let { all[it] }, radios)
        }.stateIn(scope, SharingStarted.Eagerly, StatsPanelUiState(emptyList(), null, null))

    /**
     * What the top bar shows: the number the user picked, whether it warns, the device name as a
     * tooltip and how wide the bar must be for any answer to it to fit.
     */
    data class Item(
        val text: String,
        val warn: Boolean,
        /** The followed device's name, `""` when there is none. */
        val tooltip: String,
        /** Every text the number can come to, so the bar can be as wide as all of them. */
        val fits: List<String>,
    )

    /** The bar's number about the device followed, `"–"` about nothing. */
    val item: StateFlow<Item> =
        combine(stats, connected, settings) { all, peers, settings ->
            val chosen = followed(all, peers.map { it.fingerprint.value }, settings.statsDevice)
            if (chosen == null) {
                // With no device connected there is no name, so the tooltip is empty.
                Item(NO_VALUE, false, "", fits(settings.statsNumber))
            } else {
                val peer = peers.firstOrNull { it.fingerprint.value == chosen }
                val name = peer?.let { peer -> names.nameOf(peer) }.orEmpty()
                val device = all[chosen]
                // The device is connected but has no stats yet, so its name is still given as the
                // tooltip.
                if (device == null) {
                    Item(NO_VALUE, false, name, fits(settings.statsNumber))
                } else {
                    val shown = device.shown(settings.statsNumber)
                    Item(
                        text(device, shown),
                        settings.statsWarn && device.health == StatsHealth.Struggling,
                        name,
                        fits(shown ?: settings.statsNumber),
                    )
                }
            }
        }.stateIn(scope, SharingStarted.Eagerly, Item(NO_VALUE, false, "", fits(StatsNumber.RoundTrip)))

    private companion object {
        /** The value the fixed-width numbers are measured with. */
        const val WIDEST = 888.0

        /** Shown where there is no value. */
        const val NO_VALUE = "–"
    }

    /** The words peers and connections are described with. */
    class Names(
        /** The name shown for a peer. */
        val nameOf: (LinkPeer) -> String,
        /** The word of each transport. */
        val media: Map<ConnectionMedium, String>,
        /** The word of each reach that has one. */
        val reaches: Map<ConnectionReach, String>,
        /** The word for a relay reach, by the relay's transport. */
        val relayOver: Map<RelayTransport, String> = emptyMap(),
    ) {
        /** The name of a connection, or `null` when there are no words for it. */
        fun of(label: ConnectionLabel?): String? {
            label ?: return null
            // The medium's word and the reach's word are joined with " · ", so words "A" and "B"
            // give "A · B" and a lone word stands by itself. When neither word exists, the empty
            // result becomes `null`.
            return listOfNotNull(
                label.medium?.let { media[it] },
                reach(label),
            ).joinToString(" · ").takeIf { it.isNotEmpty() }
        }

        private fun reach(label: ConnectionLabel): String? {
            // A relay reach uses the word for its relay transport, but only when that transport
            // has one. Every other case falls back to the reach's own word.
            val relay = label.relay
                .takeIf { label.reach == ConnectionReach.Relay }
                ?.let { relayOver[it] }
            return relay ?: label.reach?.let { reaches[it] }
        }
    }

    /** The panel has opened: the radios are asked for. */
    fun opened() {
        // Without a probe, the radios stay `null`.
        val probe = probe ?: return
        // The probe runs on `probing`, not the caller's thread. A failed probe writes `null`,
        // replacing any radios found earlier.
        scope.launch(probing) { radios.value = runCatching { probe.probe() }.getOrNull() }
    }

    /** The panel has closed: the next opening follows the icon again. */
    fun closed() {
        // Clearing the pick makes the panel follow the icon again.
        picked.value = null
    }

    /** The user picked a device to read about. */
    fun select(id: String) {
        // The id is not checked here; `state` ignores it while no tab has that id.
        picked.value = id
    }

    /**
     * Which device the icon follows: the one asked for while it is still connected, else the first
     * with video, else the first one connected.
     */
    private fun followed(all: Map<String, DeviceStats>, connected: List<String>, chosen: String?): String? =
        chosen?.takeIf { it in connected }
            ?: connected.firstOrNull { all[it]?.video != null }
            ?: connected.firstOrNull()

    /**
     * Any missing value, and a `null` number, shows as `NO_VALUE`.
     */
    private fun text(device: DeviceStats, shown: StatsNumber?): String = when (shown) {
        StatsNumber.RoundTrip -> device.roundTripMs?.let { StatsFormat.ms(it, true) }
        StatsNumber.Bitrate -> device.video?.let { StatsFormat.mbps(it.mbps, true) }
        StatsNumber.FrameRate -> device.video?.fps?.let { StatsFormat.fps(it, true) }
        StatsNumber.Network -> names.of(device.connection)
        null -> null
    } ?: NO_VALUE

    /** Every text the number would have to fit. */
    private fun fits(number: StatsNumber): List<String> = when (number) {
        // The width is measured from a single sample value formatted the same way as the live
        // number.
        StatsNumber.RoundTrip -> listOf(StatsFormat.ms(WIDEST, true))
        StatsNumber.Bitrate -> listOf(StatsFormat.mbps(WIDEST, true))
        StatsNumber.FrameRate -> listOf(StatsFormat.fps(WIDEST, true))
        // The name of every route and network pair, each once.
        StatsNumber.Network -> LinkRoute.entries
            .flatMap { route -> LinkNetwork.entries.map { ConnectionLabel.of(route, it) } }
            .mapNotNull(names::of)
            .distinct()
    }
}
