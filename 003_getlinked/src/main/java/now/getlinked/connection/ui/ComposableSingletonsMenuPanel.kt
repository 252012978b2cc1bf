/*
 * Holds the composable lambdas behind the menu panel's previews, plus a header chevron and a
 * status dot. Most of them start from samplePanel() or sampleMenuMedia(), change copies of its
 * device cards, and pass the result to MenuPanelPreviewFrame. They set options such as the offline
 * state, the open sets or dark mode. No state is shared between them: each lambda builds its
 * sample again when it runs, and copies it rather than changing it.
 */
package now.getlinked.connection.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import now.getlinked.battery.domain.Battery
import now.getlinked.designsystem.LinkSpacing
import now.getlinked.designsystem.LinkTheme
import now.getlinked.designsystem.components.StatusDot
import now.getlinked.designsystem.resources.ic_chevron_left
import now.getlinked.designsystem.resources.ic_device
import now.getlinked.designsystem.resources.Res
import now.getlinked.link.domain.DeviceAction
import now.getlinked.link.domain.Fingerprint
import now.getlinked.media.ui.MediaSamples
import now.getlinked.offline.domain.NearbySearch
import now.getlinked.offline.domain.OfflineNearby
import now.getlinked.offline.ui.OfflineDevice
import now.getlinked.offline.ui.OfflineHomeUiState
import now.getlinked.presence.domain.Presence
import now.getlinked.presence.domain.Seen
import org.jetbrains.compose.resources.painterResource

/**
 * Each lambda is stored once as a property of this object and is created when the object is first
 * initialized, not on every use.
 */
object ComposableSingletonsMenuPanelKt {
    
    // Chevron shown at the end of a device header, pointing right.
    internal val headerChevron: @Composable RowScope.() -> Unit =
        {
            Icon(
                painter = painterResource(Res.drawable.ic_chevron_left),
                contentDescription = null,
                modifier = Modifier.size(LinkTheme.spacing.s4_5).rotate(HalfTurn),
                tint = LinkTheme.colors.text2,
            )
        }
    
    /**
     * Draws a StatusDot with its first argument set to true and pulsing turned off.
     */
    internal val steadyStatusDot =
        @Composable { StatusDot(true, pulse = false) }
    
    /**
     * Unlike the lambdas below, this one calls MenuPanelPreview directly and does not build its
     * own state for MenuPanelPreviewFrame.
     */
    internal val menuPanel =
        @Composable { MenuPanelPreview() }
    
    /**
     * Every card is turned Offline with its media cleared, so this preview shows only offline
     * cards.
     */
    internal val offlineNearbyPanel =
        @Composable {
            // Needs at least one device in the sample, because offlineCards.first() below throws
            // on an empty list.
            val sample = samplePanel()
            // The last-seen time is (index + 1) * 14 minutes before PREVIEW_OFFLINE_NOW. For
            // example, index 0 gives 840,000 ms earlier and index 1 gives 1,680,000 ms earlier.
            val offlineCards = sample.devices.mapIndexed { index, card ->
                // Each further card was last seen 14 minutes earlier.
                val seen = Seen(Presence.Awake, PREVIEW_OFFLINE_NOW - (index + 1) * 14 * 60_000L)
                // Only the first card is nearby; the nearby identity below takes its name
                // from that same card.
                if (index == 0) {
                    // This is the only branch that sets nearby to true.
                    card.copy(
                        state = MenuDeviceState.Offline,
                        media = null,
                        seen = seen,
                        nearby = true,
                    )
                } else {
                    // The other cards keep the nearby value they had in the sample.
                    card.copy(state = MenuDeviceState.Offline, media = null, seen = seen)
                }
            }
            // The notice is cleared so the panel shows only the offline cards.
            val offlinePanel = sample.copy(devices = offlineCards, notice = null)
            // The peer fingerprint, the devices key and the OfflineDevice id must all be the
            // same string, or the found peer has no matching identity.
            MenuPanelPreviewFrame(
                state = offlinePanel,
                offline = OfflineHomeUiState(
                    nearby = OfflineNearby(
                        search = NearbySearch.Found(
                            devices =
                            listOf(
                                Fingerprint(
                                    "aa00000000000001",
                                ),
                            ),
                        ),
                    ),
                    devices =
                    mapOf(
                        "aa00000000000001" to
                            OfflineDevice(
                                id = "aa00000000000001",
                                name = offlineCards.first().name,
                                icon = Res.drawable.ic_device,
                            ),
                    ),
                ),
            )
        }
    
    /**
     * Shows the sample with only its first card in the Connecting state.
     */
    internal val connectingPanel =
        @Composable {
            val panel = samplePanel()
            // first() throws if samplePanel() has no devices.
            val pixel = panel.devices.first().copy(state = MenuDeviceState.Connecting)
            // listOf(pixel) + drop(1) puts the changed card back in first place, so the order of
            // the other cards stays as it was.
            MenuPanelPreviewFrame(
                state = panel.copy(devices = listOf(pixel) + panel.devices.drop(1)),
            )
        }
    
    /**
     * Uses the same sample as the default panel, with dark set to true.
     */
    internal val darkPanel =
        @Composable { MenuPanelPreviewFrame(samplePanel(), dark = true) }
    
    internal val twoCardsPanel =
        @Composable {
            // Two hand-built cards: one Connected with a 72% battery that is not charging, one
            // Offline with no battery given.
            val twoByTwo =
                MenuPanelUiState(
                    devices =
                        listOf(
                            MenuDeviceCard(
                                id = "pixel",
                                name = "Pixel 10 Pro Fold",
                                kind = DeviceKind.Phone,
                                state = MenuDeviceState.Connected,
                                actions =
                                    setOf(
                                        DeviceAction.Extend,
                                        DeviceAction.Finder,
                                        DeviceAction.Mirror,
                                    ),
                                battery = Battery(level = 72, charging = false),
                            ),
                            MenuDeviceCard(
                                id = "tab",
                                name = "Galaxy Tab S9",
                                kind = DeviceKind.Device,
                                state = MenuDeviceState.Offline,
                                actions =
                                    setOf(
                                        DeviceAction.Extend,
                                        DeviceAction.Finder,
                                        DeviceAction.Mirror,
                                    ),
                            ),
                        ),
                )
            // Only the state is passed here, so every other option of the frame keeps its default.
            MenuPanelPreviewFrame(state = twoByTwo)
        }
    
    /**
     * Shows the media sample with no open sets and no offline state given.
     */
    internal val mediaPanel =
        @Composable { MenuPanelPreviewFrame(sampleMenuMedia()) }
    
    internal val playersOpenPanel =
        @Composable {
            // Opens with "ee01" in the first set of MenuPanelOpen.
            MenuPanelPreviewFrame(state = sampleMenuMedia(), open = MenuPanelOpen(setOf("ee01")))
        }
    
    /**
     * Puts "ee01" in both sets of MenuPanelOpen. The players preview above sets only the first
     * one.
     */
    internal val playersAndOutputsOpenPanel =
        @Composable {
            MenuPanelPreviewFrame(
                state = sampleMenuMedia(),
                open = MenuPanelOpen(setOf("ee01"), setOf("ee01")),
            )
        }
    
    internal val pausedMediaPanel =
        @Composable {
            // Every device gets MediaSamples.paused, and this replaces whatever media
            // sampleMenuMedia() gave it. Devices that had no media also get the paused sample.
            val media =
                sampleMenuMedia().let { ui ->
                    ui.copy(devices =
                        ui.devices.map { device ->
                            device.copy(
                                media = MediaSamples.paused,
                            )
                        }
                    )
                }
            // The state passed here is the copied one; sampleMenuMedia() is called fresh and is
            // not changed.
            MenuPanelPreviewFrame(state = media)
        }
}
